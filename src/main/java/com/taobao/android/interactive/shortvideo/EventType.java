/*
 * String identifiers for the events the short video page passes between its components. Each
 * constant is only a key: a component posts one of these strings and a receiver reacts when the
 * string matches. Most values carry the shortvideo package prefix, and a few use short dotted
 * forms or the timeline prefix. Only distinct values matter, so a new constant must not reuse an
 * existing string.
 */
package com.taobao.android.interactive.shortvideo;

/**
 * 具体事件类型
 */
public class EventType {
    /**
     * Receivers match these values as exact strings, so changing a value breaks every sender or
     * receiver that still uses the old text.
     */
    public static final String EVENT_PAUSE_VIDEO = "com.taobao.android.interactive.shortvideo.pausevideo";
    public static final String EVENT_AVPLAYER_TO_FULLSCREEN = "com.taobao.android.interactive.shortvideo.toFullScreen";
    public static final String EVENT_SCREEN_CHANGED = "com.taobao.android.interactive.shortvideo.screen.changed";
    public static final String EVENT_PLAY_VIDEO_CONTINUOUSLY = "com.taobao.android.interactive.shortvideo.playvideocontinuously";
    public static final String EVENT_SHAKE_BAG = "com.taobao.android.interactive.shortvideo.shakebag";
    public static final String EVENT_LIKE_VIDEO = "com.taobao.android.interactive.shortvideo.likevideo";
    @Deprecated
    public static final String EVENT_SEND_BARRAGE = "com.taobao.android.interactive.shortvideo.sendBarrage";
    public static final String EVENT_GET_NEXT_ITEM = "com.taobao.android.interactive.shortvideo.getMoreItem";
    public static final String EVENT_SHARE_VIDEO = "com.taobao.android.interactive.shortvideo.share";
    /**
     * This value and the other short forms below have no package prefix; they work only because no
     * other constant has the same text.
     */
    public static final String EVENT_UPDATE_SHARE_COUNT = "com.update.share.count";

    public static final String EVENT_OPEN_NEW_VIDEO = "com.taobao.android.interactive.shortvideo.openNewVideo";
    //刷新openNewVideoView
    public static final String EVENT_REFRESH_OPEN_NEW_VIDEO = "com.taobao.android.interactive.shortvideo.refreshOpenNewVideo";
    public static final String EVENT_BARRAGE_SEND_SUCCESS = "com.taobao.android.interactive.shortvideo.barrageSendSuccess";
    public static final String EVENT_SHOW_BARRAGE_INPUT_FRAME = "com.taobao.android.interactive.shortvideo.showBarrageFrame";
    public static final String EVENT_SHOW_BARRAGE_INPUT_FRAME_CHILD = "com.taobao.android.interactive.shortvideo.showBarrageFrameChild";
    //关闭和打开弹幕
    public static final String EVENT_ENABLE_BARRAGE = "com.taobao.android.interactive.shortvideo.enableBarrage";
    // 收起商品列表框
    public static final String EVENT_SHRINK_GOODS_LIST_FRAME = "com.shrink.goods.list.frame";
    /**
     * This and EVENT_DISMISS_PLAY_BTN are different strings, so a receiver that handles one is not
     * triggered by the other.
     */
    public static final String EVENT_JUST_HIDE_PLAY_BTN = "com.just.hide.play.btn";
    public static final String EVENT_DISMISS_PLAY_BTN = "com.taobao.android.interactive.shortvideo.EVENT_DISMISS_PLAY_BTN";
    public static final String EVENT_SHOW_PLAY_BTN = "com.show.play.btn";
    public static final String EVENT_TRACK_BTN_FOR_NO_DETAIL_INFO = "com.track.btn.for.no.detail.info";
    //显示输入框
    public static final String EVENT_SHOW_BARRAGE_INPUT_FRAME_FOR_FRAGMENT = "com.taobao.android.interactive.shortvideo.shakebag.for.fragment";

    /**
     * 弹幕播报动画
     */
    public static final String EVENT_PLAY_BROADCASTING_ANIM = "com.play.broadcasting.anim";
    /**
     * This and EVENT_PLAY_BROADCASTING_ANIM use the short form too, so they must stay distinct
     * from every other value here.
     */
    public static final String EVENT_ADD_BARRAGE_NUM = "com.add.barrage.num";
    public static final String EVENT_ADD_ITEM_BOX = "com.add.item.box";

    //隐藏弹幕输入框
    public static final String EVENT_HIDE_BARRAGE_INPUT_FRAME = "com.taobao.android.interactive.shortvideo.hideBarrageFrame";

    /**
     * 时间线下有分享事件要传递.
     */
    public static final String EVENT_TIMELINE_SHARE_VIDEO = "com.taobao.android.interactive.timeline.shareVideo";
    /**
     * Different text from EVENT_ADD_ITEM_BOX, so the portrait and plain variants reach separate
     * handlers.
     */
    public static final String EVENT_ADD_ITEM_BOX_PORTRAIT = "com.add.item.box.portrait";
    public static final String EVENT_REMOVE_ITEM_VIEW = "com.taobao.android.interactive.timeline.removeItemView";
}
