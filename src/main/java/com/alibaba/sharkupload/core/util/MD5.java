/*
 * Hashes a file's bytes with MessageDigest in 8 KB reads and keeps up to 80 results in a
 * least-recently-used map, locking on the map itself. fastMD5 looks in the cache first and stores
 * each new hash; insertMD5 lets a caller put in a hash it already has, under the same key.
 */
package com.alibaba.sharkupload.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * MD5 of a file's content as 32 lowercase hex digits. Results are cached by path, size and
 * modification time, so an unchanged file is read only once.
 */
public class MD5 {

    private static final int MAX_CACHE = 80;

    /**
     * Access order (true) together with removeEldestEntry makes this least-recently-used: each get
     * moves an entry to the end, and the 81st put drops the entry used longest ago.
     */
    private static final Map<String, String> sCache = new LinkedHashMap<String, String>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > MAX_CACHE;
        }
    };

    /**
     * A new size or modification time gives a new key, so an edited file is hashed again; its old
     * entry just ages out.
     */
    private static String cacheKey(File file) {
        return file.getAbsolutePath() + "|" + file.length() + "|" + file.lastModified();
    }

    /**
     * Returns null when the file cannot be read.
     */
    public static String fastMD5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        String key = cacheKey(file);
        synchronized (sCache) {
            String cached = sCache.get(key);
            if (cached != null) {
                return cached;
            }
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // & 0xff turns a negative byte such as -1 into 255, printed as ff, so each byte
                // gives exactly two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            String md5 = hex.toString();
            insertMD5(file, md5);
            return md5;
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Caches an MD5 already known for the file.
     */
    public static void insertMD5(File file, String md5) {
        if (file == null || md5 == null) {
            return;
        }
        synchronized (sCache) {
            sCache.put(cacheKey(file), md5);
        }
    }
}
