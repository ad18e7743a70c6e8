package com.taobao.android.interactive.shortvideo.share;

import java.util.Arrays;
import java.util.List;

/**
 * The entries of the short-video share panel. Channel entries carry the channel name the share
 * service supplies (targetTypeValue); the additions below them are the page's own actions.
 */
public enum ShareTarget {
    WEIXIN("weixin", "微信"),
    WEIXIN_TIMELINE("weixinTimeline", "朋友圈"),
    QQ("qq", "QQ"),
    WEIBO("weibo", "微博"),
    DINGTALK("dingtalk", "钉钉"),
    COPY("copy", "复制链接"),
    DOWNLOAD("download", "保存到本地"),
    REPORT("report", "举报"),
    FAVORITE("favorite", "收藏"),
    CANCELFAVORITE("cancelFavorite", "取消收藏"),
    CONTINUOUSPLAY("continuousPlay", "连续播放"),
    CANCELCONTINUOUSPLAY("cancelContinuousPlay", "关闭连续播放");

    public final String targetTypeValue;
    public final String text;
    /** The entry's icon; null shows the panel's default. */
    public final String imageUrl;

    ShareTarget(String targetTypeValue, String text) {
        this.targetTypeValue = targetTypeValue;
        this.text = text;
        this.imageUrl = null;
    }

    /** The share channels, in panel order. */
    public static List<ShareTarget> targets() {
        return Arrays.asList(WEIXIN, WEIXIN_TIMELINE, QQ, WEIBO, DINGTALK);
    }

    /** The channel-bound entries of the second row. */
    public static List<ShareTarget> additions() {
        return Arrays.asList(COPY);
    }
}
