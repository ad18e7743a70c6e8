package com.alibaba.security.rp.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The photos taken for a verification, by image id. A page never sees a local file: it gets the
 * image id and a virtual path ("rpphoto://<id>"); the upload reads the file through the id.
 */
public class RPPhotoCache {

    private static final String VIRTUAL_SCHEME = "rpphoto://";
    private static final RPPhotoCache INSTANCE = new RPPhotoCache();

    private final Map<String, String> paths = new ConcurrentHashMap<String, String>();
    private final Map<String, String> keys = new ConcurrentHashMap<String, String>();
    private final Map<String, String> md5s = new ConcurrentHashMap<String, String>();

    public static RPPhotoCache getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the photo at localPath under the verification key and gives its new image id.
     */
    public String put(String localPath, String key, Context context) {
        String imageId = UUID.randomUUID().toString().replace("-", "");
        paths.put(imageId, localPath);
        if (key != null) {
            keys.put(imageId, key);
        }
        return imageId;
    }

    /** The local file of the image id, null when it is unknown. */
    public String get(String imageId) {
        return imageId == null ? null : paths.get(imageId);
    }

    public String getVirtualPath(String imageId) {
        return imageId == null ? null : VIRTUAL_SCHEME + imageId;
    }

    /** The MD5 (hex) of the image's file, null when there is no file to read. */
    public String getMd5(String imageId) {
        String path = get(imageId);
        if (path == null) {
            return null;
        }
        String md5 = md5s.get(imageId);
        if (md5 == null) {
            md5 = fileMd5(new File(path));
            if (md5 != null) {
                md5s.put(imageId, md5);
            }
        }
        return md5;
    }

    private static String fileMd5(File file) {
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
