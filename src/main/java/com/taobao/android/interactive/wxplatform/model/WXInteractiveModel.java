/*
 * Holds one interactive video's settings. Strings default to empty, videoId to -1, loop and
 * controls to true, and autoPlay, muted and toastHidden to false; utParams starts null.
 */
package com.taobao.android.interactive.wxplatform.model;

import java.util.Map;

public class WXInteractiveModel {
    public String videoSource = "";
    public String videoUrl = "";
    public long videoId = -1;
    public String from = "";//区分日常页面 or 原生feeds
    public String tokenId = "";//点赞用videoId

    public String videoToken = "";//风控token

    public boolean muted = false;
    public String poster = "";

    public boolean loop = true;
    public boolean controls = true;
    public boolean autoPlay = false;
    public String contentMode = "";
    public boolean toastHidden =false;  //控制“播放失败请稍后重试”的toast是否显示 默认显示
    public Map<String, Object> utParams;
}
