/*
 * A static relay that forwards play requests to a single pluggable IAliPlayYoukuUrl
 * implementation. setPlayYoukuUrlAdapter installs or replaces the implementation. Until one is
 * installed, playStreamUrlByBizcode silently does nothing.
 */
package com.gardelix.adapter.utils;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.ui.component.VideoFrame;

public class AliPlayYoukuUrl {
    public static transient volatile IpChange $ipChange;
    /**
     * Shared by all callers in the process; the last adapter set wins, and setting null turns
     * later play calls into no-ops.
     */
    private static IAliPlayYoukuUrl mAliPlayYoukuUrl;

    public interface IAliPlayYoukuUrl {
        void playStreamUrlByBizcode(Context context, String bizcode, String liveUrl, VideoFrame videoFrame);
    }

    public static void playStreamUrlByBizcode(Context context, String bizcode, String liveUrl, VideoFrame videoFrame) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Read into a local once, so the null check and the call use the same adapter even if
            // the field is replaced between them.
            IAliPlayYoukuUrl iAliPlayYoukuUrl = mAliPlayYoukuUrl;
            if (iAliPlayYoukuUrl != null) {
                iAliPlayYoukuUrl.playStreamUrlByBizcode(context, bizcode, liveUrl, videoFrame);
                return;
            }
            return;
        }
        // These are static methods, so the dispatch array holds only the four arguments, with no
        // receiver.
        ipChange.ipc$dispatch("playStreamUrlByBizcode.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/taolive/sdk/ui/component/VideoFrame;)V", new Object[]{context, bizcode, liveUrl, videoFrame});
    }

    public static void setPlayYoukuUrlAdapter(IAliPlayYoukuUrl iAliPlayYoukuUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            mAliPlayYoukuUrl = iAliPlayYoukuUrl;
        } else {
            ipChange.ipc$dispatch("setPlayYoukuUrlAdapter.(Lcom/gardelix/adapter/utils/AliPlayYoukuUrl$IAliPlayYoukuUrl;)V", new Object[]{iAliPlayYoukuUrl});
        }
    }
}
