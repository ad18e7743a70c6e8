/* Stand-in for the sign-in SDK's triple-DES helper (outside SDK): decrypts Base64 text with DESede
 * (ECB, PKCS5 padding) through javax.crypto, the key's UTF-8 bytes padded or cut to 24 bytes. Without a
 * key the text is passed back unchanged. */
package com.ali.user.mobile.rpc.safe;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TriDes {

    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    public static String decrypt(String key, String data) throws Exception {
        if (TextUtils.isEmpty(key) || data == null) {
            return data;
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes(key), ALGORITHM));
        byte[] plain = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static byte[] keyBytes(String key) {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[24];
        for (int i = 0; i < out.length; i++) {
            out[i] = raw.length == 0 ? 0 : raw[i % raw.length];
        }
        return out;
    }
}
