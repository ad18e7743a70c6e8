/*
 * Event names and top-notice type codes; PKAssistStyleController uses the share event and the
 * three type codes to build and route banners.
 */
package com.taobao.taolive.room.ui.pk;

public class PKConstants {

    public static final String EVENT_PK_CALL_FRIEND_SHARE = "com.taolive.taolive.pk.call_friend_share";//连麦邀请好友 分享点击 统计使用
    public static final String EVENT_GET_PK_VIDEO_INFO = "com.taobao.taolive.pk.get_video_info";//获取视频信息事件
    public static final String EVENT_PK_UPDATE_STARTANIMATION_DATA = "com.taobao.taolive.pk.update_start_data";

    public static final String EVENT_PK_SHOW_SCORE_MSG = "com.taolive.taolive.pk.show_score_msg";

    /**
     * Type codes 1, 3 and 4 select the ChatTopMessage form in setupChatTopMessage.
     */
    public static final int MSG_TYPE_MY = 1;
    public static final int MSG_TYPE_MY_OVERLIMIT = 3;
    public static final int MSG_TYPE_OTHER = 4;
}
