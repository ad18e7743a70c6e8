package com.taobao.android.interactive.shortvideo.danmaku;

import java.util.Map;

/**
 * A request the danmaku controller hands to its IDWDanmakuNetworkAdapter.
 */
public class DWDanmakuRequest {
    public String apiName;
    public String apiVersion;
    public boolean needLogin;
    public Map<String, String> paramMap;
    public Class<?> responseClass;
}
