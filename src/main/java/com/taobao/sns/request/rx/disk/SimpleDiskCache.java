package com.taobao.sns.request.rx.disk;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.sns.AppCoreInit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Keeps byte data with a short extra string (a version, a url) in files under the app's cache
 * folder, one pair of files per key. Data is gzip-compressed unless the caller asks for the raw
 * file, which it then reads through the path (a downloaded module, say).
 */
public class SimpleDiskCache {

    private static final String CACHE_DIR = "simple-disk-cache";
    private static final String EXTRA_SUFFIX = ".extra";

    private static SimpleDiskCache sInstance;

    private File mCacheDir;

    private SimpleDiskCache(Context context) {
        File base = context == null ? null : context.getCacheDir();
        if (base != null) {
            mCacheDir = new File(base, CACHE_DIR);
            mCacheDir.mkdirs();
        }
    }

    public static synchronized SimpleDiskCache getInstance(Context context) {
        if (sInstance == null || sInstance.mCacheDir == null) {
            sInstance = new SimpleDiskCache(context == null ? null : context.getApplicationContext());
        }
        return sInstance;
    }

    public static SimpleDiskCache getInstance() {
        return getInstance(AppCoreInit.sApplication);
    }

    /**
     * Writes compressed data; returns the file path, or null when nothing was written.
     */
    public String putDataToDisk(String key, String extra, byte[] data) {
        return putDataToDisk(key, extra, data, true);
    }

    public synchronized String putDataToDisk(String key, String extra, byte[] data, boolean compress) {
        if (mCacheDir == null || TextUtils.isEmpty(key) || data == null) {
            return null;
        }
        File dataFile = getDataFile(key);
        File extraFile = new File(dataFile.getPath() + EXTRA_SUFFIX);
        try {
            OutputStream out = new FileOutputStream(dataFile);
            if (compress) {
                out = new GZIPOutputStream(out);
            }
            try {
                out.write(data);
            } finally {
                out.close();
            }
            FileOutputStream extraOut = new FileOutputStream(extraFile);
            try {
                extraOut.write((extra == null ? "" : extra).getBytes("UTF-8"));
            } finally {
                extraOut.close();
            }
            return dataFile.getAbsolutePath();
        } catch (Exception e) {
            dataFile.delete();
            extraFile.delete();
            return null;
        }
    }

    /**
     * needData reads the bytes into the result (otherwise only path and extra are filled);
     * compressed must match how the data was written. A miss gives isSuccess false, never null.
     */
    public synchronized SimpleDiskResult getDataFromDisk(String key, boolean needData, boolean compressed) {
        SimpleDiskResult result = new SimpleDiskResult();
        if (mCacheDir == null || TextUtils.isEmpty(key)) {
            return result;
        }
        File dataFile = getDataFile(key);
        if (!dataFile.exists()) {
            return result;
        }
        try {
            File extraFile = new File(dataFile.getPath() + EXTRA_SUFFIX);
            result.extra = extraFile.exists() ? new String(readAll(new FileInputStream(extraFile)), "UTF-8") : "";
            if (needData) {
                InputStream in = new FileInputStream(dataFile);
                if (compressed) {
                    try {
                        in = new GZIPInputStream(in);
                    } catch (Exception e) {
                        in.close();
                        throw e;
                    }
                }
                result.data = readAll(in);
            }
            result.path = dataFile.getAbsolutePath();
            result.isSuccess = true;
        } catch (Exception e) {
            result = new SimpleDiskResult();
        }
        return result;
    }

    private File getDataFile(String key) {
        return new File(mCacheDir, md5(key));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }

    public static class SimpleDiskResult {
        public boolean isSuccess;
        public String path;
        public byte[] data;
        public String extra;
    }
}
