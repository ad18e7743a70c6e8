package com.taobao.android.interactive.sdk.core.interfaces;

/**
 * Told of the video engine's status codes (TBLiveVideoEngine.STATUS_*) with their data.
 */
public interface IVideoStatusChangeListener {

    void onStatusChange(int status, Object data);
}
