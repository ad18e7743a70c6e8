/*
 * Decides whether a caller falls inside a rollout fraction by hashing a string with MD5 and
 * bucketing the result. isOpenCPP hashes only the salt, so every device gets the same answer for a
 * given salt; isOpen prefixes the device utdid, spreading devices across buckets. Both return
 * false on an empty salt, a non-positive ratio or any exception.
 */
package com.taobao.highway.util;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.highway.Highway;
import com.ut.device.UTDevice;

import java.math.BigInteger;
import java.security.MessageDigest;

public class RatioUtil {

    /***
     * 按比例切流，按saltStr切流量
     * @param ratiob 开放流量参数
     * @param ratioa 开放流量参数
     * @param saltStr 加盐字符串
     */
    public static boolean isOpenCPP(int ratiob, int ratioa, String saltStr) {

        if(TextUtils.isEmpty(saltStr)){
            return false;
        }

        if (ratiob <= 0 || ratioa <= 0) {
            return false;
        }

        try {

            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(saltStr.getBytes());
            byte[] bytes = new byte[8];
            for (int i = 0; i < 8; i++) {
                bytes[i] = digest[i];
            }
            // Signum 1 reads the first eight digest bytes as an unsigned number; intValue then
            // keeps only its low 32 bits, which come from digest bytes 4 to 7.
            BigInteger bigInteger = new BigInteger(1, bytes);
            int i = bigInteger.intValue();

            //如果结果比开放倍数小，那么开放
            if (Math.abs(i) % ratioa < ratiob) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /***
     * 按比例切流，按utdid切流量
     * @param ratiob 开放流量参数
     * @param ratioa 开放流量参数
     * @param saltStr 加盐字符串
     */
    public static boolean isOpen(int ratiob, int ratioa, String saltStr) {

        if(TextUtils.isEmpty(saltStr)){
            return false;
        }

        if (ratiob <= 0 || ratioa <= 0) {
            return false;
        }

        // Without a utdid there is nothing to bucket on, so the check returns false.
        String utdid = getUtdid();
        if(TextUtils.isEmpty(utdid)){
            return false;
        }

        try {

            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((utdid + saltStr).getBytes());
            byte[] bytes = new byte[8];
            for (int i = 0; i < 8; i++) {
                bytes[i] = digest[i];
            }
            BigInteger bigInteger = new BigInteger(1, bytes);
            // The bucket is the absolute value modulo ratioa: with ratioa 100 and ratiob 5,
            // remainders 0 to 4 open, so about 5 in 100 devices pass for a given salt.
            int i = bigInteger.intValue();

            //如果结果比开放倍数小，那么开放
            if (Math.abs(i) % ratioa < ratiob) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns "" when Highway has no context or the utdid lookup throws.
     */
    public static String getUtdid() {
        Context context = Highway.getContext();
        if(context == null){
            return "";
        }
        String utdid = "";
        try {
            utdid = UTDevice.getUtdid(context);
        } catch (Exception e) {
            // ignore
        }
        return utdid;
    }
}
