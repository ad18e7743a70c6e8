package com.taobao.android.jarviswe.util;

/**
 * 人群圈选: 当前用户是否属于某个人群. 人群服务不在这里, 所以不属于任何人群.
 */
public class AugeUtil {

    public static boolean getAugeMatch(String augeGroup) {
        return false;
    }
}
