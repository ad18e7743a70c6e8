/*
 * Keeps encoded images on disk as one file per key and variant, with no catalog index. Each file's
 * name is the MD5 hex of "key_variant", under a folder in the app's cache folder. open must
 * succeed first; until it does, fileOf returns null, so get returns null and put and remove return
 * false. Each put rewrites the whole file and then trims the folder, deleting files
 * oldest-modified first until the total size fits maxSize. The instance methods that touch files
 * are synchronized on the cache.
 */
package com.taobao.phenix.compat;

import android.content.Context;

import com.taobao.phenix.cache.disk.DiskCache;
import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.entity.EncodedData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A disk cache without catalogs: one file per key and variant in a folder of the app's cache folder. It
 * keeps at most maxSize bytes, dropping the least recently written files first.
 */
public class NonCatalogDiskCache implements DiskCache {
    /**
     * A relative name that is resolved under context.getCacheDir() in open.
     */
    public static final String DEFAULT_DIR = "apiCache" + File.separatorChar + "nonCatalogImages";

    private final String mDirName;
    /**
     * Written by maxSize without the lock and read inside trim under it; volatile lets trim see
     * the newest value.
     */
    private volatile int mMaxSize;
    /**
     * Null until open succeeds, and never reset afterwards.
     */
    private File mDir;

    public NonCatalogDiskCache() {
        this(DEFAULT_DIR);
    }

    public NonCatalogDiskCache(String dirName) {
        mDirName = dirName;
    }

    @Override
    public void maxSize(int maxSize) {
        mMaxSize = maxSize;
    }

    @Override
    public synchronized boolean open(Context context) {
        // A second open keeps the first folder, even if it is given a different context.
        if (mDir != null) {
            return true;
        }
        File dir = new File(context.getCacheDir(), mDirName);
        // An existing folder is reused; if the folder cannot be created, mDir stays null and the
        // cache does nothing.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            UnitedLog.e("DiskCache", "non-catalog cache cannot create %s", dir);
            return false;
        }
        mDir = dir;
        return true;
    }

    @Override
    public synchronized boolean close() {
        // Releases nothing and leaves the cache usable; it only reports whether open succeeded.
        return mDir != null;
    }

    @Override
    public int[] getCatalogs(String key) {
        // Null catalogs go with isSupportCatalogs returning false.
        return null;
    }

    @Override
    public synchronized EncodedData get(String key, int variantIndex) {
        File file = fileOf(key, variantIndex);
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is presized to the file length, so a read takes one allocation.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            copy(in, out);
            byte[] data = out.toByteArray();
            return new EncodedData(data, 0, data.length);
        } catch (IOException e) {
            UnitedLog.e("DiskCache", "non-catalog cache read error, key=%s, throwable=%s", key, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    @Override
    public synchronized void clear() {
        // Deletes only plain entries of the folder, and nothing at all before open.
        for (File file : files()) {
            file.delete();
        }
    }

    @Override
    public synchronized boolean remove(String key, int variantIndex) {
        File file = fileOf(key, variantIndex);
        // False when the cache is not open, or when there was no file to delete.
        return file != null && file.delete();
    }

    @Override
    public synchronized boolean put(String key, int variantIndex, InputStream input) {
        File file = fileOf(key, variantIndex);
        if (file == null) {
            // put takes ownership of the input stream and closes it on every path, including this
            // early return.
            closeQuietly(input);
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            copy(input, out);
        } catch (IOException e) {
            UnitedLog.e("DiskCache", "non-catalog cache write error, key=%s, throwable=%s", key, e);
            // Closed before the delete so that the partial file can be removed; the second close
            // in finally does no harm.
            closeQuietly(out);
            file.delete();
            return false;
        } finally {
            closeQuietly(out);
            closeQuietly(input);
        }
        // The file just written is the newest, so it goes last; with maxSize 100, older files of
        // 40 and 30 and a new file of 50 make 120, and deleting the 40 gives 80 and stops there. A
        // new file of 150 on its own gets deleted as well, and then put returns false.
        trim();
        return file.exists();
    }

    @Override
    public synchronized boolean put(String key, int variantIndex, byte[] data, int offset, int size) {
        File file = fileOf(key, variantIndex);
        if (file == null || data == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Writes size bytes starting at offset, so a slice of a larger array can be stored.
            out.write(data, offset, size);
        } catch (IOException e) {
            UnitedLog.e("DiskCache", "non-catalog cache write error, key=%s, throwable=%s", key, e);
            closeQuietly(out);
            file.delete();
            return false;
        } finally {
            closeQuietly(out);
        }
        trim();
        return file.exists();
    }

    @Override
    public boolean isSupportCatalogs() {
        return false;
    }

    @Override
    public String toString() {
        return "NonCatalogCache(" + Integer.toHexString(hashCode()) + ", dir@" + mDirName + ')';
    }

    private File fileOf(String key, int variantIndex) {
        if (mDir == null || key == null) {
            return null;
        }
        try {
            // Key "k" with variant 2 is hashed as "k_2" into a 32-character hex name, so different
            // variants of one key never share a file.
            byte[] md5 = MessageDigest.getInstance("MD5").digest((key + '_' + variantIndex).getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : md5) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(mDir, name.toString());
        } catch (Exception e) {
            // If MD5 fails, the name falls back to the hex of the String hashCode, which different
            // keys can share.
            return new File(mDir, Integer.toHexString((key + '_' + variantIndex).hashCode()));
        }
    }

    private File[] files() {
        // listFiles returns null when the folder is missing or cannot be read; that case becomes
        // an empty array.
        File[] files = mDir == null ? null : mDir.listFiles();
        return files == null ? new File[0] : files;
    }

    private void trim() {
        // A size of 0 or less, including the default before maxSize is called, turns trimming off.
        if (mMaxSize <= 0) {
            return;
        }
        File[] files = files();
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Ascending by modification time, so the oldest files come first and are deleted
                // first.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            // Deleting stops as soon as the total fits, so the newer files survive.
            if (total <= mMaxSize) {
                break;
            }
            total -= file.length();
            file.delete();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Errors on close are ignored, because the data has already been written or the call is
     * already failing.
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
