package com.taobao.pha.core.rescache.disk;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A size-bounded cache of files in one directory. Each entry holds valueCount values, one file each
 * ("name.index"); entries are read through a Snapshot and written through an Editor, whose values become
 * visible only on commit. When the files pass maxSize, the entries used least recently are removed. The order
 * of use is kept in memory and starts from the files' modification times when the cache is opened.
 */
public final class DiskLruCache implements Closeable {
    private static final String TMP_SUFFIX = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true);
    private final Set<String> editing = new HashSet<>();
    private long size;
    private boolean closed;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the cache in directory (made when missing). appVersion is not kept: values of other versions stay
     * readable.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be > 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot make " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        cache.load();
        return cache;
    }

    private void load() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            String fileName = file.getName();
            if (fileName.endsWith(TMP_SUFFIX)) {
                file.delete();
                continue;
            }
            int dot = fileName.lastIndexOf('.');
            if (dot <= 0) {
                continue;
            }
            String name = fileName.substring(0, dot);
            Long old = entries.get(name);
            entries.put(name, (old == null ? 0 : old) + file.length());
            size += file.length();
        }
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /** The entry's values, or null when key has no (complete) entry. */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        String name = fileName(key);
        if (entries.get(name) == null) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        long[] lengths = new long[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                File value = valueFile(name, i);
                lengths[i] = value.length();
                ins[i] = new FileInputStream(value);
            }
        } catch (FileNotFoundException e) {
            for (InputStream in : ins) {
                if (in != null) {
                    in.close();
                }
            }
            return null;
        }
        return new Snapshot(ins, lengths);
    }

    /** True when key has an entry. */
    public synchronized boolean exist(String key) {
        checkNotClosed();
        return entries.containsKey(fileName(key));
    }

    /** An editor of key's entry, or null while another edit of it is open. */
    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        String name = fileName(key);
        if (editing.contains(name)) {
            return null;
        }
        editing.add(name);
        return new Editor(name);
    }

    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        return removeEntry(fileName(key));
    }

    private boolean removeEntry(String name) {
        Long entrySize = entries.remove(name);
        if (entrySize == null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            valueFile(name, i).delete();
        }
        size -= entrySize;
        return true;
    }

    /** Values are written through to their files, so there is nothing left to write. */
    public synchronized void flush() throws IOException {
        checkNotClosed();
    }

    @Override
    public synchronized void close() throws IOException {
        closed = true;
        entries.clear();
        editing.clear();
    }

    /** Closes the cache and deletes all its files. */
    public void delete() throws IOException {
        close();
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.delete() && file.exists()) {
                    throw new IOException("cannot delete " + file);
                }
            }
        }
        synchronized (this) {
            size = 0;
        }
    }

    private synchronized void completeEdit(Editor editor, boolean success) {
        String name = editor.name;
        editing.remove(name);
        if (closed) {
            editor.deleteTmp();
            return;
        }
        if (success) {
            for (int i = 0; i < valueCount; i++) {
                if (!editor.tmpFile(i).exists()) {
                    success = false;
                    break;
                }
            }
        }
        if (!success) {
            editor.deleteTmp();
            return;
        }
        removeEntry(name);
        long entrySize = 0;
        for (int i = 0; i < valueCount; i++) {
            File value = valueFile(name, i);
            editor.tmpFile(i).renameTo(value);
            entrySize += value.length();
        }
        entries.put(name, entrySize);
        size += entrySize;
        trimToSize();
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        List<String> eldest = new ArrayList<>();
        long newSize = size;
        while (newSize > maxSize && it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            eldest.add(entry.getKey());
            newSize -= entry.getValue();
        }
        for (String name : eldest) {
            removeEntry(name);
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private File valueFile(String name, int index) {
        return new File(directory, name + "." + index);
    }

    /** key itself when it makes a plain file name, else its MD5 in hex. */
    private static String fileName(String key) {
        if (key != null && key.matches("[a-zA-Z0-9_-]{1,120}")) {
            return key;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(String.valueOf(key).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(String.valueOf(key).hashCode());
        }
    }

    /** The values of an entry as they were when it was read. */
    public static final class Snapshot implements Closeable {
        private final InputStream[] ins;
        private final long[] lengths;

        private Snapshot(InputStream[] ins, long[] lengths) {
            this.ins = ins;
            this.lengths = lengths;
        }

        /** The size in bytes of the value at index. */
        public long getLength(int index) {
            return lengths[index];
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        @Override
        public void close() {
            for (InputStream in : ins) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Writes the values of an entry; they replace the old ones on commit. */
    public final class Editor {
        private final String name;
        private boolean done;

        private Editor(String name) {
            this.name = name;
        }

        private File tmpFile(int index) {
            return new File(directory, name + "." + index + TMP_SUFFIX);
        }

        private void deleteTmp() {
            for (int i = 0; i < valueCount; i++) {
                tmpFile(i).delete();
            }
        }

        public OutputStream newOutputStream(int index) throws IOException {
            if (done) {
                throw new IllegalStateException("edit is done");
            }
            return new FileOutputStream(tmpFile(index));
        }

        public void commit() throws IOException {
            if (!done) {
                done = true;
                completeEdit(this, true);
            }
        }

        public void abort() throws IOException {
            if (!done) {
                done = true;
                completeEdit(this, false);
            }
        }
    }
}
