package com.taobao.message.chat.component.messageflow.view.util;

/**
 * Time texts of the message-flow cards; the same rules as the message center's category list.
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /**
     * Today gives "HH:mm", yesterday "昨天", the rest of this year "MM/dd" and older times
     * "yy/MM/dd"; null or non-positive gives "".
     */
    public static String formatTimeForMsgCenterCategory(Long time) {
        return com.taobao.message.kit.util.TimeUtil.formatTimeForMsgCenterCategory(time);
    }
}
