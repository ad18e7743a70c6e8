package com.taobao.sns.dynamic.util;

/**
 * File checks of the patch loader.
 */
public class DynamicUtil {

    /**
     * True when the file at fileName has the given md5 (case ignored); an empty md5 never matches.
     */
    public static boolean checkMD5(String md5, String fileName) {
        return com.taobao.sns.dynamic.DynamicUtil.checkMD5(md5, fileName);
    }
}
