/*
 * Fixed tracking values for the short video page: the product type and the default page spm-cnt,
 * plus the value "1" that marks the head icon and danmaku info as hidden.
 */
package com.taobao.android.interactive.shortvideo;

public class ShortVideoConstants {


    /**
     * 短视频产品类型
     */
    public static final String SHORT_VIDEO_PRODUCT_TYPE = "videointeract";

    /**
     * 短视频pageSpmcnt
     */
    public static final String SHORT_VIDEO_SPM_CNT = "a211iz.10677170";

    //短视频页是否隐藏头像 1 隐藏 其他不隐藏
    public static final String SHORT_VIDEO_HIDE_HEAD_ICON = "1";
    //短视频页是否隐藏左下角弹幕信息 1 隐藏 其他不隐藏
    public static final String SHORT_VIDEO_HIDE_DANMAKU_INFO = "1";
}
