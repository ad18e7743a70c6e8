package com.taobao.android.riverlogger.remote;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that the debugging server signed the content (SHA256withRSA) with the key whose public half is set
 * here. No key is built in: until one is set every check fails, so only trusted servers connect.
 */
public class RSAUtil {
    private static volatile String sPublicKey;

    public static void setPublicKey(String base64Key) {
        sPublicKey = base64Key;
    }

    public static boolean verifySign(byte[] content, byte[] sign) {
        String key = sPublicKey;
        if (key == null || content == null || sign == null) {
            return false;
        }
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(publicKey);
            signature.update(content);
            return signature.verify(sign);
        } catch (Exception e) {
            return false;
        }
    }
}
