/*
 * Null-or-empty checks for strings; isBlank also counts white space as empty, so " " is blank but
 * not empty.
 */
package com.taobao.wswitch.api.util;

/**
 * 配置中心使用的字符串判断工具
 */
public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
