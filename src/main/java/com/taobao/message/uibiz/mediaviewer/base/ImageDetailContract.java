/*
 * Groups the media viewer's contract types. Props carries the launch settings that
 * ImageDetailFragment fills from its arguments, Event holds the bubble event names passed up to
 * the host, and State is an empty BaseState subtype.
 */
package com.taobao.message.uibiz.mediaviewer.base;

import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.ArrayList;
import java.util.List;

public class ImageDetailContract {

    public static class Props {
        public String ccode;//会话id
        public int type;//图片来源，聊天或者相册
        public String bucketId;//文件夹id
        public int curIndex;//当前位置
        public Message message;//查看原图的img消息
        public Target target;
        public MsgCode messageCode;
        public String identity;
        public String dataSource;
        public String pageName;
        public String topCenterText;
        public String rightBottomText;

        /**
         * These initial values hold only while a field is not overwritten; ImageDetailFragment
         * reassigns most of them from its arguments, with or without matching fallbacks.
         */
        public boolean enableOriginal = true;//是否支持原图浏览
        public boolean enableEditImage = true;//是否支持涂鸦
        public int maxCount = 9;// 可选图片的最大数量
        /**
         * Long.MAX_VALUE is a bound that no long size can exceed, so by default no size is
         * rejected.
         */
        public long maxVideoSize = Long.MAX_VALUE;//最大视频大小
        public long maxImageSize = Long.MAX_VALUE;//最大图片大小
        public int defaultImageResId = 0;
        public boolean enableVideo = true;
        public String maxToast;
        public ArrayList<ImageItem> preCheckedList;//预选列表，一般用来Alubm
        public boolean chooseOriginal = false;//初始状态选中原图状态
        public int cvsType;
        public int bizType;
        public String entityType;
        public boolean chooseExpressionMessage = true;
        public boolean chooseVideoMessage = true;
        /**
         * Filled from the MEDIA_OUTER_MESSAGE_LIST argument and left null when that key is absent.
         */
        public List<Message> messageList;
    }

    public interface Interface {
        public void onBackPressed();
    }

    /**
     * These names are matched by content with TextUtils.equals, so a handler only needs an equal
     * string, not this instance.
     */
    public static class Event {
        public static String EVENT_IMAGE_LAYOUT_SINGLE_TOUCH = "EVENT_IMAGE_LAYOUT_SINGLE_TOUCH";
        public static String EVENT_IMAGE_LAYOUT_LONGCLICK = "EVENT_IMAGE_LAYOUT_LONGCLICK";
        public static String EVENT_IMAGE_LAYOUT_SCALE_BEGIN = "EVENT_IMAGE_LAYOUT_SCALE_BEGIN";
        /**
         * ImageDetailFragment consumes this event itself and passes its Message payload to
         * handleMessageChange instead of the generic handleEvent.
         */
        public static String EVENT_CHANGE_MESSAGE = "EVENT_CHANGE_MESSAGE";
        public static String EVENT_VIDEO_LAYOUT_CLICK = "EVENT_VIDEO_LAYOUT_CLICK";
        public static String EVENT_VIDEO_LAYOUT_LONGCLICK = "EVENT_VIDEO_LAYOUT_LONGCLICK";
        public static String EVENT_VIDEO_START = "EVENT_VIDEO_START";
        public static String EVENT_VIDEO_PAUSE = "EVENT_VIDEO_PAUSE";
        public static String EVENT_VIDEO_MEDIA_CONTROLLER_SHOW = "EVENT_VIDEO_MEDIA_CONTROLLER_SHOW";
        public static String EVENT_VIDEO_MEDIA_CONTROLLER_HIDE = "EVENT_VIDEO_MEDIA_CONTROLLER_HIDE";
        public static String EVENT_DRAGGING_MESSAGE = "EVENT_DRAGGING_MESSAGE";
    }

    public static class State extends BaseState {
    }

}
