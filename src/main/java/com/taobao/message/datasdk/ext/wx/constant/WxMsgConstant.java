/*
 * Gathers int message subtype codes as static final constants in the nested MsgSubType class,
 * alongside static $ipChange fields; there is no other logic here.
 */
package com.taobao.message.datasdk.ext.wx.constant;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * Message subtype constants
 */
public class WxMsgConstant {
    public static transient volatile IpChange $ipChange;

    /**
     * message sub type
     *
     */
    public static class MsgSubType {
        public static transient volatile IpChange $ipChange;

        /**
         * These are compile-time constants, so their values are copied into the code that uses
         * them. Changing one means rebuilding that code. Negative codes such as -2, -3 and -6 sit
         * next to the positive ones.
         */
        public static final int IM_ERROR_NOT_FANS = -2;
        public static final int IM_SELLER_WELCOME = -3;
        public static final int IM_GEO = 8;
        public static final int IM_ORDER_TRADEFOCUS = 56;
        /**
         * IM_GOODS_TRADEFOCUS and IM_SHARE_SEND_TRIBE_TRANSPARENT are both 9, so the number alone
         * cannot tell these two apart, and a switch cannot use both as separate cases.
         */
        public static final int IM_GOODS_TRADEFOCUS = 9;
        public static final int IM_PROFILE_CARD = 52;
        public static final int IM_SHARE = 55;
        public static final int IM_TEXT = 0;
        public static final int IM_IMAGE = 1;
        public static final int IM_AUDIO = 2;
        public static final int IM_VIDEO = 3;
        public static final int IM_GIF = 4;
        public static final int IM_TRIBE_CUS = 17;
        public static final int IM_CARD = 20;
        /**
         * IM_P2P_CUS and IM_DEVICE_MSG are both 66, so the same limit applies to this pair.
         */
        public static final int IM_P2P_CUS = 66;
        public static final int IM_WITHDRAW = 65360;
        public static final int IM_INPUT_STATUS = 11;
        public static final int IM_DEVICE_MSG = 66;
        public static final int TRIBE_TEMPLATE_MSG=211;
        public static final int IM_TEMPLATE = 65;
        public static final int IM_ATM = 64;
        public static final int IM_MOCK_P2P = 67;
        public static final int IM_SHARE_SEND_TRIBE_TRANSPARENT = 9;
        public static final int IM_TRIBE_TRANSPARENT= 114;
        public static final int IM_TRIBE_CUSTOM_TRANSPARENT= 115;
        public static final int IM_VARIABLE_MSG= 112;
        public static final int IM_SECURITY_NOTIFY=217;
        public static final int IM_WEEX_CARD=-6;
        public static final int IM_ORDER_CHANGED=57;
        public static final int IM_FILE_TRANS=113;
    }

}
