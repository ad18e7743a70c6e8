/*
 * Holds the parsed body of the first-version live-detail call: BaseOutDo supplies the common
 * response envelope and data holds the VideoInfo. getData and setData are plain accessors, each
 * offering the call to the static hook first. ipc$super never returns normally.
 */
package com.taobao.taolive.uikit.mtop;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveInfoResponse extends BaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until set; getData returns it as is, so callers check it before use.
     */
    private VideoInfo data;

    public VideoInfo getData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.data;
        }
        // The dispatched result is cast to VideoInfo, so a hook returning another type fails with
        // ClassCastException.
        return (VideoInfo) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/uikit/mtop/VideoInfo;", new Object[]{this});
    }

    public void setData(VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.data = videoInfo;
        } else {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/uikit/mtop/VideoInfo;)V", new Object[]{this, videoInfo});
        }
    }

    /**
     * Always throws: no method name matches, and the InstantReloadException is caught and rethrown
     * unchanged through rethrow$.
     */
    public static Object ipc$super(LiveInfoResponse response, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/uikit/mtop/LiveInfoResponse"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
