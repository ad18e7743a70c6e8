/*
 * Bus payload for a finished sync; its result may hold an empty or unparsable time string.
 */
package com.cyrarex.mobile.detail.share.sync;

/**
 * 服务器时间同步成功后经 BusProvider 发出的事件
 */
public class SyncSuccessEvent {

    public SyncTimeResultParser.SyncTimeResult result;

    public SyncSuccessEvent(SyncTimeResultParser.SyncTimeResult result) {
        this.result = result;
    }
}
