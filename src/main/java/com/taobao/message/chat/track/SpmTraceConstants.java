/*
 * String segments that TraceUtils joins into dotted four-part spm values. There is one A segment,
 * B segments for chat windows, group chats and detail pages, and C and D segments for page areas.
 * TraceUtils reads MSG_SPM_A_SECTION each time it assembles an spm, so every spm it builds shares
 * this A segment.
 */
package com.taobao.message.chat.track;

import com.android.alibaba.ip.runtime.IpChange;

public class SpmTraceConstants {
    public static transient volatile IpChange $ipChange;
    /**
     * Not final, unlike every other segment here. A reassignment changes the A segment of every
     * spm that TraceUtils assembles after it, because assembleSpm reads this field on each call.
     */
    public static String MSG_SPM_A_SECTION = "a2141";
    /**
     * Most B segments are digit strings, but GAME and 88 use words. Both kinds are placed into the
     * spm unchanged, since assembleSpm only concatenates.
     */
    public static final String MSG_SPM_B_SECTION_CHAT_BC = "7631765";
    public static final String MSG_SPM_B_SECTION_MSGCENTER = "7631769";
    public static final String MSG_SPM_B_SECTION_CHAT_CC = "7666916";
    public static final String MSG_SPM_B_SECTION_CHAT_FAMILY = "12101087";
    public static final String MSG_SPM_B_SECTION_CHAT_GROUP_FAMILY = "12102685";
    public static final String MSG_SPM_B_SECTION_CHAT_GROUP_SHOP = "11557394";
    public static final String MSG_SPM_B_SECTION_CHAT_GROUP_FANS = "11557395";
    public static final String MSG_SPM_B_SECTION_CHAT_GROUP_TAOKE = "11557383";
    public static final String MSG_SPM_B_SECTION_CHAT_GROUP_SAOHUO = "11557386";
    public static final String MSG_SPM_B_SECTION_CHAT_GROUP_COMMON = "11557388";
    public static final String MSG_SPM_B_SECTION_CHAT_GROUP_YABO = "13101010";
    public static final String MSG_SPM_B_SECTION_CHAT_GROUP_18_11 = "12038671";
    public static final String MSG_SPM_B_SECTION_CHAT_GROUP_19_11 = "13396843";
    public static final String MSG_SPM_B_SECTION_CHAT_GROUP_GAME = "interactive_groupchat";
    public static final String MSG_SPM_B_SECTION_CHAT_GROUP_LBS = "11420076";
    public static final String MSG_SPM_B_SECTION_CHAT_STRANGER = "12007106";
    public static final String MSG_SPM_B_SECTION_CHAT_DT = "11223975";
    public static final String MSG_SPM_B_SECTION_CHAT_GROUP_88 = "88VIPguanfangqun";
    public static final String MSG_SPM_B_SECTION_CHAT_GROUP_CUN = "12038661";
    public static final String MSG_SPM_B_SECTION_CHAT_LITE_SHOP = "12436221";
    public static final String MSG_SPM_B_SECTION_CHAT_GROUP_TAO_SHOP = "13575308";

    /**
     * These B segments are for detail and media pages rather than chat windows, and share the same
     * A segment.
     */
    public static final String MSG_SPM_B_SECTION_SUBSCRIPTION_DETAIL = "8888172";
    public static final String MSG_SPM_B_SECTION_SERVICE_DETAIL = "8888185";
    public static final String MSG_SPM_B_SECTION_INTERACTIVE_DETAIL = "12971259";
    public static final String MSG_SPM_B_SECTION_VIEWALLMEDIA = "14977690";


    /**
     * 头部，SPM c
     */
    public static final String MSG_SPM_C_SECTION_HEAD = "Head";
    /**
     * Example: TraceUtils.assembleSpm("Menu", "MoreFunctions") with the current B segment
     * "7631765" gives "a2141.7631765.Menu.MoreFunctions". A non-empty C or D passes through as is,
     * and only empty ones become "0".
     */
    public static final String MSG_SPM_C_SECTION_MENU = "Menu";

    /**
     * D
     */
    public static final String MSG_SPM_D_SECTION_MOREFUCTION = "MoreFunctions";


}
