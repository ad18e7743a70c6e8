package com.taobao.message.datasdk.ext.wx.utils;

import android.text.TextUtils;

/**
 * Reads the msg_feature flags a message carries.
 */
public class MsgFeatureUtil {

    /** Bit of msg_feature that says the read flag is the real (fixed) one. */
    private static final long FEATURE_REAL_READED = 1L;

    /**
     * Whether the message's feature flags (a number, maybe hex with 0x) say its read flag is real.
     */
    public static boolean isMsgRealReadedFeatureEnable(String msgFeature) {
        if (TextUtils.isEmpty(msgFeature)) {
            return false;
        }
        try {
            String value = msgFeature.trim();
            long flags = value.startsWith("0x") || value.startsWith("0X")
                    ? Long.parseLong(value.substring(2), 16) : Long.parseLong(value);
            return (flags & FEATURE_REAL_READED) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
