/* Stand-in for the security guard's data encryption (outside SDK): Put encrypts a string with
 * AES (javax.crypto) and gives it back as Base64, Get reverses it. With a DataContext the key is
 * derived from its extra data; without one, from a random secret kept per install in the app's
 * preferences. */
package com.taobao.securityjni;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.util.Base64;

import com.taobao.securityjni.tools.DataContext;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UtilWX {

    private static final String PREFS = "security_guard_local";
    private static final String KEY_SECRET = "dynamic_secret";
    private static final int IV_LENGTH = 16;

    private final ContextWrapper context;

    public UtilWX(ContextWrapper context) {
        this.context = context;
    }

    public String Put(String value) throws Exception {
        return encrypt(value, localSecret());
    }

    public String Put(String value, DataContext dataContext) throws Exception {
        return encrypt(value, dataContext.extData);
    }

    public String Get(String value) throws Exception {
        return decrypt(value, localSecret());
    }

    public String Get(String value, DataContext dataContext) throws Exception {
        return decrypt(value, dataContext.extData);
    }

    private byte[] localSecret() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String secret = prefs.getString(KEY_SECRET, null);
        if (secret == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            secret = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString(KEY_SECRET, secret).commit();
        }
        return Base64.decode(secret, Base64.NO_WRAP);
    }

    private static SecretKeySpec keyOf(byte[] secret) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret);
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    private static String encrypt(String value, byte[] secret) throws Exception {
        if (value == null) {
            return null;
        }
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(secret), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private static String decrypt(String value, byte[] secret) throws Exception {
        if (value == null) {
            return null;
        }
        byte[] in = Base64.decode(value, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyOf(secret), new IvParameterSpec(in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
