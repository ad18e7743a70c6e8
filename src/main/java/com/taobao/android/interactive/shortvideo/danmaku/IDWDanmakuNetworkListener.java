/*
 * Gets the result of one barrage request, success or error.
 */
package com.taobao.android.interactive.shortvideo.danmaku;

public interface IDWDanmakuNetworkListener {
    void onSuccess(DWDanmakuResponse response);

    void onError(DWDanmakuResponse response);
}
