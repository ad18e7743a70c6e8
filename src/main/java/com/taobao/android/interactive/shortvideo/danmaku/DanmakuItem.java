package com.taobao.android.interactive.shortvideo.danmaku;

/**
 * One barrage line: its id, text, sender nick and the playback time (ms) it belongs to.
 */
public class DanmakuItem {
    public long mBarrageId;
    public String mNick;
    public String mContent;
    public long mVTime;
    public DWDanmakuStyle mStyle;
}
