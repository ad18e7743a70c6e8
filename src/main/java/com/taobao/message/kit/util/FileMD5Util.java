/*
 * Computes MD5 hex strings for files and for strings, with fastMD5 as the cached entry point.
 * fastMD5 looks up an LRU cache of up to 100 results keyed by absolute path plus last-modified
 * time. It uses a per-thread reusable Key for the lookup and a fresh Key when storing. On a miss
 * it hashes the file contents, or, for files over 20 MB, only the text of the file length followed
 * by its path. A change in modification time makes the old entry unmatchable, so the next call
 * recomputes it.
 */
package com.taobao.message.kit.util;

import android.util.Log;

import androidx.collection.LruCache;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMD5Util {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "MD5";

    /**
     * A Cache to store the md5 result in order to avoid recalculating the md5
     */
    private static LruCache<Key, String> md5Cache = new LruCache<>(100);
    /**
     * Per-thread Key reused for cache lookups so that a hit allocates nothing; it is overwritten
     * on every call and is never stored in the cache.
     */
    private static ThreadLocal<Key> keyThreadLocal = new ThreadLocal<Key>() {
        public static transient volatile IpChange $ipChange;

        @Override
        public Key initialValue() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Key)ipChange.ipc$dispatch("initialValue.()Lcom/taobao/message/kit/util/FileMD5Util$Key;",
                    new Object[] {this});
            }
            return new Key();
        }
    };

    /**
     * A fast way to get md5 of file; for large files it relies on the md5 of the file length and path
     */
    public static String fastMD5(File file) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("fastMD5.(Ljava/io/File;)Ljava/lang/String;", new Object[] {file});
        }
        Key key = keyThreadLocal.get();
        key.filePath = file.getAbsolutePath();
        key.modifyTime = file.lastModified();
        String md5 = md5Cache.get(key);
        // An empty cached value counts as a miss and is recomputed.
        if (!android.text.TextUtils.isEmpty(md5)) {
            return md5;
        }
        if (file.length() > 20 * 1024 * 1024 /* 20 M */) {
            // just get md5 from the file length and path
            md5 = calculateMD5(file.length() + file.getAbsolutePath());
        } else {
            md5 = calculateMD5(file);
        }
        // A new Key is stored because the thread-local one is overwritten on the next call, which
        // would change the cached entry's key in place.
        md5Cache.put(Key.generate(file), md5);
        return md5;
    }

    public static String calculateMD5(File file) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("calculateMD5.(Ljava/io/File;)Ljava/lang/String;",
                new Object[] {file});
        }
        MessageDigest digest;

        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            digest = null;
        }
        if (digest == null) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {// 读取失败
            MessageLog.e(TAG, "Exception while getting FileInputStream " + file.getAbsolutePath());
            // When the file cannot be opened, the absolute path itself is returned in place of a
            // hash, so the result is not always a 32-character hex string.
            return file.getAbsolutePath();
        }
        byte[] byteArray = new byte[1024 * 8 /*8k*/];
        int bytesCount = 0;

        try {
            // read all file content
            while ((bytesCount = fis.read(byteArray)) > 0) {
                digest.update(byteArray, 0, bytesCount);
            }
            byte[] bytes = digest.digest();
            BigInteger bi = new BigInteger(1, bytes);
            // BigInteger drops leading zero bytes. For example, a digest starting with 0x0a prints
            // as 31 hex digits; it is padded with spaces to 32 characters, and the spaces are then
            // turned into '0'.
            return String.format("%32s", bi.toString(16)).replace(' ', '0');
        } catch (IOException e) {
            // Read errors surface as an unchecked exception; the finally block still closes the
            // stream.
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                Log.e(TAG, "Exception on closing MD5 input stream", e);
            }
        }
    }

    public static String calculateMD5(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("calculateMD5.(Ljava/lang/String;)Ljava/lang/String;",
                new Object[] {key});
        }
        StringBuilder builder = new StringBuilder();
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so results match across devices only for
            // text that encodes the same way.
            byte[] fastMD5 = digest.digest(key.getBytes());
            for (byte by : fastMD5) {
                // Masking with 0xFF stops sign extension: byte -1 becomes 255 and gives "ff",
                // while byte 5 gives "5" and is padded to "05" below.
                String tmp = Integer.toHexString(by & 0xFF);
                if (tmp.length() == 1) {
                    tmp = "0" + tmp;
                }
                builder.append(tmp);
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returns an empty string if MD5 is unavailable.
        return builder.toString();
    }

    public static final class Key {
        public static transient volatile IpChange $ipChange;
        public Key() {}

        public Key(String filePath, long last) {
            this.filePath = filePath;
            this.modifyTime = last;
        }

        public long modifyTime;
        public String filePath;

        public static Key generate(File file) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Key)ipChange.ipc$dispatch("generate.(Ljava/io/File;)Lcom/taobao/message/kit/util/FileMD5Util$Key;",
                    new Object[] {file});
            }
            Key key = new Key(file.getAbsolutePath(), file.lastModified());
            return key;
        }

        @Override
        public int hashCode() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Number)ipChange.ipc$dispatch("hashCode.()I", new Object[] {this})).intValue();
            }
            // Only the path feeds the hash while equals also compares modifyTime. Entries for the
            // same path with different times land in the same bucket but never match, which keeps
            // the two methods consistent.
            return filePath.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Boolean)ipChange.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[] {this, obj});
            }
            if (obj == null || !(obj instanceof Key)) {
                return false;
            }
            if (this == obj) {
                return true;
            }
            return android.text.TextUtils.equals(filePath, Key.class.cast(obj).filePath)
                && modifyTime == Key.class.cast(obj).modifyTime;
        }

    }
}
