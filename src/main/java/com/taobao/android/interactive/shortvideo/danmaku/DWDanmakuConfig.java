/*
 * Mutable settings for fetching and laying out danmaku; needNick, maxRow and itemPerRow have
 * defaults, and the other fields start at zero or null.
 */
package com.taobao.android.interactive.shortvideo.danmaku;

public class DWDanmakuConfig {

    public int pageSize; //拉取弹幕分页大小

    public int danmakuViewWidth; //弹幕显示View的宽度

    public boolean needNick = true;

    public int maxRow = 4;

    public int itemPerRow = 3;

    public String namespace;

    //弹幕ID,用于拉取弹幕数据
    public String targetId;
}
