/*
 * Stores byte values on disk by string key, one file per key in a block folder, and keeps that
 * folder under a byte limit. init chooses and creates the folder and opens the block; while it is
 * not open, reads, writes, listings and memory appends fail with false, null or -1. Each write is
 * followed by trim, which deletes the oldest-modified files until the folder fits. Memory items
 * are byte buffers kept per key in mMemItems, built by appending or by loading stored data;
 * committing one writes it as a single value and drops it from memory. readIntoBuffer and write
 * take the instance lock through read and writeFromBuffer.
 */
package com.taobao.nbcache;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One cache block: a folder of files, one per key, under the app's cache folder (cacheDir/blockName).
 * Each file holds the key followed by the data. The block keeps at most blockSize megabytes; a write
 * beyond that drops the least recently written entries. Items built up in memory (appendMemCacheItem)
 * reach the folder on commitMemCacheItemIntoCacheDB; getCacheDataIntoMemCacheItem loads one back.
 */
public class CacheImp {
    private static final String TAG = "newCache";
    /**
     * Bytes per megabyte; the limit is blockSize times this, so blockSize 5 gives 5,242,880 bytes.
     */
    private static final long MB = 1024L * 1024L;

    private final Context mContext;
    private final String mBlockName;
    private final String mCacheDir;
    private final String mPackageName;
    /**
     * Byte limit for the whole folder, counting each file's full length, key header included.
     */
    private long mMaxBytes;
    private File mDir;
    /**
     * Set by a successful init and cleared by close; file reads and writes check it first.
     */
    private boolean mOpen;
    /**
     * Memory items by key, kept apart from the folder until committed; close and clear drop them
     * all.
     */
    private final Map<String, ByteArrayOutputStream> mMemItems = new HashMap<String, ByteArrayOutputStream>();

    public CacheImp(Context context, String blockName, String cacheDir, String packageName, ConfigObject co) {
        mContext = context;
        mBlockName = blockName;
        mCacheDir = cacheDir;
        mPackageName = packageName;
        mMaxBytes = co.blockSize * MB;
    }

    /** Blocks never fall back here: the store is plain files. */
    public static boolean isDownGraded() {
        return false;
    }

    public synchronized boolean init() {
        // getExternalCacheDir gives null when external storage is not available, and the internal
        // cache folder is used instead.
        File base = mContext.getExternalCacheDir();
        if (base == null) {
            base = mContext.getCacheDir();
        }
        mDir = new File(new File(base, mCacheDir), mBlockName);
        // An existing folder is reused with its files, so entries written before are read again.
        if (!mDir.isDirectory() && !mDir.mkdirs()) {
            Log.e(TAG, "[CacheImp.init] cannot create " + mDir + " for " + mPackageName);
            return false;
        }
        mOpen = true;
        return true;
    }

    public synchronized boolean close() {
        // Memory items are dropped but files stay, and a later init opens the same folder again.
        mMemItems.clear();
        mOpen = false;
        return true;
    }

    public synchronized boolean reSetMaxSize(int blockSize) {
        // int times long is computed in long, so a large blockSize does not overflow; the new
        // limit is applied at once by trimming.
        mMaxBytes = blockSize * MB;
        trim();
        return mOpen;
    }

    public synchronized byte[] read(String key) {
        File f = fileOf(key);
        if (!mOpen || !f.isFile()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(f));
            // Skips the stored key: writeFromBuffer lays a file out as writeUTF key, int length,
            // then the bytes.
            in.readUTF();
            // A file shorter than its stated length ends in EOFException, an IOException, so it
            // reads as missing.
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            return data;
        } catch (IOException e) {
            Log.e(TAG, "[CacheImp.read] " + e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Copies the data into buf; answers its length, or -1 when missing; when buf is too small, the length it needs without copying. */
    public int readIntoBuffer(String key, byte[] buf) {
        byte[] data = read(key);
        if (data == null) {
            return -1;
        }
        // Example: 10 bytes are stored and buf holds 8; this returns 10 and leaves buf untouched,
        // so the caller can allocate 10 and call again.
        if (buf == null || buf.length < data.length) {
            return data.length;
        }
        System.arraycopy(data, 0, buf, 0, data.length);
        return data.length;
    }

    public boolean write(String key, byte[] value, boolean isOverWrite, int encryptType) {
        // value must not be null, since its length is taken here.
        return writeFromBuffer(key, value, value.length, isOverWrite, encryptType);
    }

    public synchronized boolean writeFromBuffer(String key, byte[] value, int len, boolean isOverWrite, int encryptType) {
        File f = fileOf(key);
        // With isOverWrite false an existing entry is kept and the write answers false.
        if (!mOpen || (!isOverWrite && f.exists())) {
            return false;
        }
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(f));
            // writeUTF throws UTFDataFormatException, an IOException, for a key over 65535 encoded
            // bytes, so such a key is never stored.
            out.writeUTF(key);
            out.writeInt(len);
            out.write(value, 0, len);
        } catch (IOException e) {
            Log.e(TAG, "[CacheImp.write] " + e.getMessage());
            closeQuietly(out);
            // A partly written file is deleted, so a failed write leaves no entry.
            f.delete();
            return false;
        } finally {
            closeQuietly(out);
        }
        // trim can delete the file just written when that file alone is larger than the limit, so
        // the answer checks that it is still there.
        trim();
        return f.exists();
    }

    public synchronized boolean remove(String key) {
        File f = fileOf(key);
        return mOpen && f.isFile() && f.delete();
    }

    public synchronized boolean clear() {
        if (!mOpen) {
            return false;
        }
        boolean all = true;
        for (File f : files()) {
            // Keeps deleting after a failure; the answer is false if any file stayed.
            all &= f.delete();
        }
        mMemItems.clear();
        return all;
    }

    public synchronized String[] getAllKey() {
        if (!mOpen) {
            return null;
        }
        List<String> keys = new ArrayList<String>();
        for (File f : files()) {
            DataInputStream in = null;
            try {
                in = new DataInputStream(new FileInputStream(f));
                // Only the key header is read; a file whose header cannot be read is left out of
                // the list.
                keys.add(in.readUTF());
            } catch (IOException e) {
                Log.e(TAG, "[CacheImp.getAllKey] " + e.getMessage());
            } finally {
                closeQuietly(in);
            }
        }
        return keys.toArray(new String[0]);
    }

    public synchronized boolean appendMemCacheItem(String key, byte[] value, int len) {
        // len 0 is accepted and creates an empty item for the key.
        if (!mOpen || value == null || len < 0 || len > value.length) {
            return false;
        }
        ByteArrayOutputStream item = mMemItems.get(key);
        if (item == null) {
            item = new ByteArrayOutputStream();
            mMemItems.put(key, item);
        }
        // Bytes go after what the item already holds, so appends build one value in call order.
        item.write(value, 0, len);
        return true;
    }

    public synchronized boolean commitMemCacheItemIntoCacheDB(String key, boolean isCompress, int encryptType) {
        // The item is taken out before the write, so it leaves memory whether or not the write
        // succeeds; the write always overwrites.
        ByteArrayOutputStream item = mMemItems.remove(key);
        if (item == null) {
            return false;
        }
        byte[] data = item.toByteArray();
        return writeFromBuffer(key, data, data.length, true, encryptType);
    }

    /** Loads the stored data of key into a memory item: {1, its length}, or {0, 0} when there is none. */
    public synchronized long[] getCacheDataIntoMemCacheItem(String key) {
        byte[] data = read(key);
        if (data == null) {
            return new long[]{0, 0};
        }
        ByteArrayOutputStream item = new ByteArrayOutputStream(data.length);
        item.write(data, 0, data.length);
        // Replaces any memory item already held for the key.
        mMemItems.put(key, item);
        return new long[]{1, data.length};
    }

    public synchronized boolean releaseMemCacheItem(String key) {
        return mMemItems.remove(key) != null;
    }

    public synchronized byte[] testGetCacheByteArray(String key) {
        // Gives a copy of the memory item, not the stored file.
        ByteArrayOutputStream item = mMemItems.get(key);
        return item == null ? null : item.toByteArray();
    }

    private File fileOf(String key) {
        try {
            // The file name is the key's MD5 digest in lower-case hex, 32 characters for any key,
            // so keys of any length or characters give a usable name; the key itself is kept
            // inside the file.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : md5) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(mDir, name.toString());
        } catch (Exception e) {
            return new File(mDir, String.valueOf(key.hashCode()));
        }
    }

    private File[] files() {
        // Before init, or when the folder cannot be listed, the block counts as empty.
        File[] files = mDir == null ? null : mDir.listFiles();
        return files == null ? new File[0] : files;
    }

    private void trim() {
        File[] files = files();
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= mMaxBytes) {
            return;
        }
        // Oldest modification time first, so the least recently written entries are deleted first.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Example: limit 1,048,576 with files of 600,000 (older) and 500,000 bytes; the total of
        // 1,100,000 is over, the older file is deleted, 500,000 fits and the loop stops.
        for (File f : files) {
            if (total <= mMaxBytes) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    /**
     * Close errors are ignored; the read or write before it has already succeeded or failed.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
