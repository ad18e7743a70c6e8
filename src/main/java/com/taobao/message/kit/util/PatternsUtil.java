package com.taobao.message.kit.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Patterns that find links, mail addresses and phone numbers in message text.
 */
public class PatternsUtil {

    private static final Pattern PHONE = Pattern.compile("(\\+?86[- ]?)?(1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8}|400-?\\d{3}-?\\d{4})");

    public static Pattern getWebUrlPattern() {
        return Patterns.WEB_URL;
    }

    public static Pattern getEmailPattern() {
        return Patterns.EMAIL_ADDRESS;
    }

    public static Pattern getPhonePattern() {
        return PHONE;
    }
}
