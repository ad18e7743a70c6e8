package com.taobao.message.kit.util;

/**
 * Pinyin helpers of the search, on PinYinUtil.
 */
public class Pinyin {

    /** The first letters of the text's pinyin: "张三" gives "zs". */
    public static String getSimplePinyin(String text) {
        return PinYinUtil.getSimplePinyin(text);
    }

    /** Whether the character is an ASCII letter. */
    public static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }
}
