/*
 * Turns a status string from option data into a status, falling back to NORMAL.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.misc;

public enum OptionStatus {
    NORMAL,//正常(默认)
    DISABLE,//禁用
    HIDDEN;//隐藏

    /**
     * Matching is case-sensitive: only exactly "disable" or "hidden" change the result, and null,
     * empty or any other text gives NORMAL.
     */
    public static OptionStatus getOptionStatusByDesc(String desc) {
        if (android.text.TextUtils.isEmpty(desc)) {
            return NORMAL;
        } else if ("disable".equals(desc)) {
            return DISABLE;
        } else if ("hidden".equals(desc)) {
            return HIDDEN;
        } else {
            return NORMAL;
        }
    }
}
