/*
 * Turns text or bytes into an MD5 digest written as hex. One lazily created instance is shared,
 * and each call takes a fresh MessageDigest, so concurrent calls share no digest state.
 */
package com.taobao.message.kit.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex characters.
 */
public class MD5Util {

    private static final char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static volatile MD5Util sInstance;

    public static MD5Util getInstance() {
        // The volatile field lets later callers skip the lock, and the second check keeps two
        // racing threads from creating two instances.
        if (sInstance == null) {
            synchronized (MD5Util.class) {
                if (sInstance == null) {
                    sInstance = new MD5Util();
                }
            }
        }
        return sInstance;
    }

    private MD5Util() {
    }

    /**
     * The digest of the text's UTF-8 bytes; a null text is digested as "".
     */
    public String getMD5String(String text) {
        return getMD5String((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
    }

    public String getMD5String(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(bytes);
            char[] chars = new char[result.length * 2];
            for (int i = 0; i < result.length; i++) {
                // Each byte gives two characters, high nibble first. The mask removes sign
                // extension: byte 0xAB (-85) shifts to -6, masks to 10 and gives "a", then its low
                // nibble 11 gives "b".
                chars[i * 2] = HEX[(result[i] >> 4) & 0x0f];
                chars[i * 2 + 1] = HEX[result[i] & 0x0f];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
