/*
 * Places a device in a stable bucket by hashing the experiment name, a seed and the device utdid,
 * and uses that bucket for percentage rollouts. The two-argument isInBetaVersion parses "a:b". The
 * three-argument form hashes into b buckets with the version as seed and accepts any bucket below
 * a. The utdid comes from the context stored by the engine.
 */
package com.taobao.android.jarviswe.util;

import android.content.Context;

import com.taobao.android.jarviswe.JarvisEngine;
import com.ut.device.UTDevice;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 分桶与灰度: 设备 (utdid) 按实验名和种子散列到 [0, 桶数) 中的一个桶, 同一设备总落在同一个桶.
 */
public class BucketTestUtil {

    private static final int DEFAULT_BUCKETS = 100;

    public static String getUtdid() {
        Context context = JarvisEngine.getInstance().getContext();
        // This is null before JarvisEngine has launched; the bucket key then contains the text
        // "null".
        return context == null ? null : UTDevice.getUtdid(context);
    }

    /**
     * hashType 为 "md5" 时按 MD5 散列, 其余按字符串 hashCode; 桶数不能解析或不大于 0 时用 100.
     */
    public static int getBucketId(String name, String hashType, String seed, String bucketMode, String utdid, String totalBuckets) {
        int total = ParseUtil.parseVersionInt(totalBuckets, DEFAULT_BUCKETS);
        // A total of zero would make the modulo throw, and a negative one would skew the range, so
        // both fall back to 100.
        if (total <= 0) {
            total = DEFAULT_BUCKETS;
        }
        String key = name + "_" + seed + "_" + utdid;
        long hash;
        if ("md5".equalsIgnoreCase(hashType)) {
            hash = md5Hash(key);
        } else {
            hash = key.hashCode();
        }
        // Both hashes are non-negative after abs on a long, so the result lies in [0, total). An
        // int hashCode of Integer.MIN_VALUE is widened to long before abs, so it stays positive.
        return (int) (Math.abs(hash) % total);
    }

    /**
     * 设备是否在 numerator/denominator 的灰度比例内 (按 version 分桶, 换版本重新分桶).
     */
    public static boolean isInBetaVersion(int numerator, int denominator, String version) {
        if (denominator <= 0 || numerator <= 0) {
            return false;
        }
        if (numerator >= denominator) {
            // With a ratio of 3:10, the device is in beta when its bucket among 0..9 is 0, 1 or 2.
            // A ratio of 10:10 or more skips hashing entirely.
            return true;
        }
        int bucket = getBucketId("beta", "md5", version, null, getUtdid(), String.valueOf(denominator));
        return bucket < numerator;
    }

    /**
     * ratio 为 "a:b"; 格式不对时不在灰度内.
     */
    public static boolean isInBetaVersion(String ratio, String sceneId) {
        if (ratio == null) {
            return false;
        }
        String[] parts = ratio.split(":");
        if (parts.length != 2) {
            return false;
        }
        try {
            return isInBetaVersion(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), sceneId);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 按用户 id 的服务端灰度规则; 这里没有用户的灰度信息, 不命中.
     */
    public static boolean isMatchTPPUserIdABGrayRule(JSONObject rule) {
        return false;
    }

    /**
     * 版本条件: 没有条件时满足; 有 "minVersion"/"maxVersion" 时, appVersion 须在两者之间 (含).
     */
    public static boolean checkVersionRule(JSONObject conditionTree, String appVersion) {
        if (conditionTree == null || conditionTree.length() == 0) {
            return true;
        }
        long version = ParseUtil.parseVersionToLong(appVersion, -1);
        if (version < 0) {
            return false;
        }
        String min = conditionTree.optString("minVersion", null);
        String max = conditionTree.optString("maxVersion", null);
        // Bounds that cannot be parsed fall back to 0 and Long.MAX_VALUE, so they exclude nothing.
        // For example, "10.8.20" is 10008020, which passes a minVersion of "10.5" (10005000).
        if (min != null && version < ParseUtil.parseVersionToLong(min, 0)) {
            return false;
        }
        if (max != null && version > ParseUtil.parseVersionToLong(max, Long.MAX_VALUE)) {
            return false;
        }
        return true;
    }

    private static long md5Hash(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            long hash = 0;
            for (int i = 0; i < 4; i++) {
                // The first four digest bytes are packed big-endian into the low 32 bits, so the
                // value is never negative.
                hash = (hash << 8) | (digest[i] & 0xFF);
            }
            return hash;
        } catch (Exception e) {
            return key.hashCode();
        }
    }
}
