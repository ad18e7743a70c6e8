/*
 * Holds the VideoInfo payload of a live-detail reply. getData overrides the NetBaseOutDo accessor
 * with a narrower return type, and setData fills the payload. Both accessors hand off to the
 * static $ipChange when it is set, and getData casts the dispatched result.
 */
package com.taobao.taolive.sdk.business.detail;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public class LiveDetailResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Stays null until setData runs, and getData returns it unchanged, so callers must handle
     * null.
     */
    private VideoInfo data;

    @Override
    public VideoInfo getData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.data;
        }
        // The cast expects the handler to return a VideoInfo or null; any other type raises
        // ClassCastException.
        return (VideoInfo) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/sdk/model/common/VideoInfo;", new Object[]{this});
    }

    public void setData(VideoInfo data2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Plain reference assignment with no copy or validation; each call replaces the
            // earlier value.
            this.data = data2;
        } else {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/sdk/model/common/VideoInfo;)V", new Object[]{this, data2});
        }
    }

    // Instant Reload super-call hook; no super method is dispatchable, so every name fails.
    public static Object ipc$super(LiveDetailResponse response, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/sdk/business/detail/LiveDetailResponse"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
