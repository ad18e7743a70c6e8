/*
 * Keeps byte values on disk, one file per key and category inside a single folder, named from the
 * MD5 hex of the key, an underscore and the category. Each file holds the key, a description
 * length (-1 for none), the description and then the value. Every write calls trim, which deletes
 * the files with the oldest modification time, other than the one just written, until the folder's
 * total size fits mMaxSize. Reads refresh a file's modification time unless FIFO mode is on.
 * Public operations are synchronized on the instance, and an in-memory map counts reads per file
 * name.
 */
package com.taobao.cache;

import android.os.RemoteException;
import android.os.SystemClock;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A file cache of bounded size in one folder: each value (with its description) is kept under its key and
 * category. When a write passes the size, the least recently used entries go first, or the oldest written ones
 * in FIFO mode. mHeated counts how often an entry was read since the cache was opened.
 */
public class ChocolateCache {

    public static class CacheObject {
        public byte[] mData;
        public byte[] mDescription;
        /**
         * Number of reads of this entry since the cache was opened or cleared, counting the read
         * that returned it, so the first read gives 1.
         */
        public int mHeated;
    }

    private final File mDir;
    /**
     * Bound in bytes on the sum of all file lengths in the folder, with headers included; trim
     * restores it after each write.
     */
    private final long mMaxSize;
    /**
     * When false, each read touches the file's modification time, so trim evicts the least
     * recently read entry first; when true, only writes set that time, so the oldest written entry
     * goes first.
     */
    private boolean mFifo;
    private ICacheStatisticsCallBack mStatistics;
    private CacheImp.IFileDeleteEvent mFileDeleteListener;
    /**
     * Read counts keyed by file name; they are lost on close or clear, and an entry is dropped
     * when its file is removed or trimmed.
     */
    private final Map<String, Integer> mHeat = new HashMap<String, Integer>();

    private ChocolateCache(File dir, long maxSize) {
        mDir = dir;
        mMaxSize = maxSize;
    }

    /**
     * Opens (making it if needed) the cache kept in the folder path; null when the folder cannot be made.
     */
    public static ChocolateCache open(String path, int maxSize) {
        File dir = new File(path);
        // An existing folder is reused; otherwise mkdirs must succeed, and a failure gives null.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new ChocolateCache(dir, maxSize);
    }

    public void set2FIFO(boolean fifo) {
        mFifo = fifo;
    }

    public void setStatistics(ICacheStatisticsCallBack statistics) {
        mStatistics = statistics;
    }

    void setFileDeleteListener(CacheImp.IFileDeleteEvent listener) {
        mFileDeleteListener = listener;
    }

    public boolean write(String key, byte[] value) {
        return write(key, 0, value, null);
    }

    public boolean write(String key, byte[] value, byte[] description) {
        return write(key, 0, value, description);
    }

    public synchronized boolean write(String key, int category, byte[] value, byte[] description) {
        if (key == null || value == null || !checkFolder()) {
            return false;
        }
        long start = SystemClock.uptimeMillis();
        File file = fileOf(key, category);
        // Opening the stream truncates any earlier file for this key and category, so a rewrite
        // replaces the old entry. writeUTF throws an IOException for a key whose modified UTF-8
        // form passes 65535 bytes.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeUTF(key);
            out.writeInt(description == null ? -1 : description.length);
            if (description != null) {
                out.write(description);
            }
            out.write(value);
        } catch (IOException e) {
            // A partly written file is deleted, so a later read cannot find a truncated entry.
            file.delete();
            return false;
        }
        // Trim runs after the write so the new file's length counts toward the bound, and the new
        // file is passed as the one never to delete. Example: with a bound of 100, an older A of
        // 40 bytes, B of 50 and a new C of 30, the total is 120; A goes, 80 fits, and B stays.
        trim(file);
        if (mStatistics != null) {
            try {
                mStatistics.writePerformace(SystemClock.uptimeMillis() - start, value.length);
            } catch (RemoteException e) {
                // statistics never fail a write
            }
        }
        // Trim never deletes the new file, so this reports whether the file is still on disk after
        // the write.
        return file.exists();
    }

    public CacheObject read(String key) {
        return read(key, 0);
    }

    public synchronized CacheObject read(String key, int category) {
        if (key == null || !checkFolder()) {
            return null;
        }
        long start = SystemClock.uptimeMillis();
        File file = fileOf(key, category);
        if (!file.isFile()) {
            return null;
        }
        CacheObject co = new CacheObject();
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            // The stored key is read only to move past it; the entry is found by its file name
            // alone.
            in.readUTF();
            int descLength = in.readInt();
            // A null description was written as length -1, so co.mDescription stays null in that
            // case.
            if (descLength >= 0) {
                co.mDescription = new byte[descLength];
                in.readFully(co.mDescription);
            }
            // The value has no stored length and runs to the end of the file; an empty value gives
            // an empty array.
            co.mData = readRest(in);
        } catch (IOException e) {
            return null;
        }
        if (!mFifo) {
            // Refreshing the modification time is what makes trim evict by last use in the default
            // mode.
            file.setLastModified(System.currentTimeMillis());
        }
        String name = file.getName();
        Integer heat = mHeat.get(name);
        // The count starts at 1 and grows by one per successful read; reads that return null
        // earlier leave it unchanged.
        co.mHeated = heat == null ? 1 : heat + 1;
        mHeat.put(name, co.mHeated);
        if (mStatistics != null) {
            try {
                mStatistics.readPerformace(SystemClock.uptimeMillis() - start);
            } catch (RemoteException e) {
                // statistics never fail a read
            }
        }
        return co;
    }

    public synchronized boolean hasCache(String key, int category) {
        return key != null && fileOf(key, category).isFile();
    }

    /**
     * The categories kept under key, or null when there is none.
     */
    public synchronized int[] hasCategorys(String key) {
        if (key == null) {
            return null;
        }
        // Entry names are the key's hash, an underscore and the category in decimal, so the part
        // after this prefix parses back to the category, negative values included.
        String prefix = hash(key) + "_";
        File[] files = mDir.listFiles();
        List<Integer> categories = new ArrayList<Integer>();
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith(prefix)) {
                    try {
                        categories.add(Integer.parseInt(f.getName().substring(prefix.length())));
                    } catch (NumberFormatException e) {
                        // not an entry of this cache
                    }
                }
            }
        }
        if (categories.isEmpty()) {
            return null;
        }
        int[] result = new int[categories.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = categories.get(i);
        }
        // The result is ascending, whatever order listFiles gave.
        Arrays.sort(result);
        return result;
    }

    public synchronized boolean remove(String key, int category) {
        if (key == null) {
            return false;
        }
        File file = fileOf(key, category);
        // The read count is dropped even when no file exists; the result is false when there was
        // nothing to delete.
        mHeat.remove(file.getName());
        return file.delete();
    }

    public synchronized boolean clear() {
        boolean ok = true;
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Every file is tried, and the result is false if any one of them could not be
                // deleted.
                ok &= f.delete();
            }
        }
        mHeat.clear();
        return ok;
    }

    public synchronized long getCacheSize() {
        long size = 0;
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.length();
            }
        }
        return size;
    }

    public synchronized void close() {
        // Only the read counts are dropped; the files stay and the instance can still be used.
        mHeat.clear();
    }

    /**
     * The folder was deleted from outside: the listener is told, and the folder made again.
     */
    private boolean checkFolder() {
        if (mDir.isDirectory()) {
            return true;
        }
        if (mFileDeleteListener != null) {
            mFileDeleteListener.onEvent();
        }
        // Returns whether the folder could be made again; writes and reads give up when it could
        // not.
        return mDir.mkdirs();
    }

    /** Drops entries (never keep) until the folder fits its size again. */
    private void trim(File keep) {
        File[] files = mDir.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        // At or below the bound, nothing is sorted or deleted.
        if (size <= mMaxSize) {
            return;
        }
        // Oldest modification time first, so the default mode removes the least recently read or
        // written entries first and FIFO mode removes the oldest written.
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File f : files) {
            if (size <= mMaxSize) {
                break;
            }
            // The just-written file is skipped even when it alone passes the bound; then every
            // other file goes and the folder stays over the bound.
            if (f.equals(keep)) {
                continue;
            }
            size -= f.length();
            mHeat.remove(f.getName());
            f.delete();
        }
    }

    private File fileOf(String key, int category) {
        return new File(mDir, hash(key) + "_" + category);
    }

    private static byte[] readRest(DataInputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at the end of the file, which ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String hash(String key) {
        try {
            // MD5 gives 16 bytes, written as 32 lowercase hex digits, two per byte.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the hex of String.hashCode names the file instead,
            // which stays stable per key but can be shared by different keys.
            return Integer.toHexString(key.hashCode());
        }
    }
}
