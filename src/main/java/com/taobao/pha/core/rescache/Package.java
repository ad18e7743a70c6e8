/*
 * Models a resource package for caching: a Package carries a URL key, a referer and a list of
 * Items, and each Item groups dependency Infos with index lists and combo data. Info describes one
 * resource and derives its cache key lazily from its path through the shared static
 * getMD5CacheKey, so an Info's key and a direct call on the same path agree when MD5 is available.
 */
package com.taobao.pha.core.rescache;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Vector;

public class Package {

    public String urlKey;
    public String referer;
    public ArrayList<Item> pkgItems = new ArrayList<>();

    public static class Info implements Serializable {
        public String name;
        public String relpath; // 相对路径
        public String path;
        public String key; // md5
        public String version;
        public String code;
        public byte[] bytes;
        public String from;
        public long requestTime; // 申请时间

        /**
         * Copies each field into a new Info; the bytes array reference is shared, so writing into
         * the array changes both objects, and a null argument throws NullPointerException.
         */
        public static Info cloneInstance(Info info) {
            Info target = new Info();
            target.name = info.name;
            target.relpath = info.relpath;
            target.path = info.path;
            target.key = info.key;
            target.version = info.version;
            target.code = info.code;
            target.bytes = info.bytes;
            target.from = info.from;
            target.requestTime = info.requestTime;
            return target;
        }

        /**
         * 获取path的md5
         */
        public String getMD5CacheKey() {
            // Derives the key only when it is empty and a path exists, then stores it in key so
            // later calls reuse it; with both empty it returns key unchanged, which may be null.
            if (TextUtils.isEmpty(key)
                    && !TextUtils.isEmpty(path)) {
                key = Package.getMD5CacheKey(path);
            }
            return key;
        }
    }

    /**
     * Hashes the path's bytes in the platform default charset and returns lowercase hex; a null
     * path throws NullPointerException.
     */
    public static String getMD5CacheKey(String path) {
        String retstr = null;
        try {
            MessageDigest md5;
            md5 = MessageDigest.getInstance("MD5");
            md5.update(path.getBytes());
            byte[] byteData = md5.digest();
            if (byteData != null) {
                StringBuilder sb = new StringBuilder();
                for (byte aByteData : byteData) {
                    // Masking with 0xFF maps the signed byte into 0..255, so byte -1 gives "ff"
                    // and byte 10 gives "a", which the loop pads to "0a", keeping every byte at
                    // two characters and the whole key at 32.
                    String hex = Integer.toHexString(0xFF & aByteData);
                    while (hex.length() < 2) {
                        hex = "0" + hex;
                    }
                    sb.append(hex);
                }
                retstr = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // The fallback key is the decimal String hashCode, so its format differs from the hex
            // MD5 keys and cannot match them.
            retstr = String.valueOf(path.hashCode());
        }
        return retstr;
    }

    public static class Item {
        public String group;
        public Vector<Info> depInfos = new Vector<>(); //纯粹的依赖资源信息
        public Vector<Integer> cachedInfoIndex = new Vector<>();//已缓存的混合请求列表下标index列表
        public RemoteInfo remoteInfo = new RemoteInfo();
        public ComboInfo comboInfo = new ComboInfo();
    }

    public static class RemoteInfo {
        public Vector<Integer> remoteInfoIndex = new Vector<>();
        public String comboJsData;  // 远程combo合并js配置数据
        public String depComboUrl;
    }


    public static class ComboInfo {
        public ByteArrayOutputStream baos;
        public byte[] bytes;
        public String comboMd5;
        public boolean isFullComboBaos;

    }


}
