/*
 * Encrypts text with an RSA public key that is held in a shared static field. Callers build a key
 * with generateRSAPublicKey, assign it to pubKey, and only then call encrypt.
 */
package com.cyrarex.mobile.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 登录密码的 RSA 加密，公钥由服务端下发（Base64 的 X.509 格式）
 */
public class RSAUtil {

    /**
     * Shared by every caller; encrypt returns null while it is unset.
     */
    public static PublicKey pubKey;

    public static PublicKey generateRSAPublicKey(String key) {
        try {
            byte[] bytes = Base64.decode(key, Base64.DEFAULT);
            // The key string must be Base64 of an X.509 SubjectPublicKeyInfo, and bad Base64 or a
            // bad key gives null.
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
        } catch (Exception e) {
            return null;
        }
    }

    /** 用 pubKey 加密，结果 Base64；没有公钥或失败时返回 null */
    public static String encrypt(String text) {
        if (pubKey == null || text == null) {
            return null;
        }
        try {
            // PKCS#1 v1.5 padding limits input to the key size minus 11 bytes (117 for a 1024-bit
            // key); longer UTF-8 text throws and yields null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
