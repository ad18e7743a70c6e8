/*
 * Holds the parsed body shared by the second- and third-version live-detail calls. BaseOutDo
 * supplies the common response envelope. data holds the VideoInfo and template holds a
 * TBLiveCardTemplate, each behind a getter and setter that offers the call to the static hook
 * first. The two fields are independent: either may be null while the other is set. ipc$super
 * never returns normally.
 */
package com.taobao.taolive.uikit.mtop;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class LiveInfoResponsev2 extends BaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until set; getData returns it as is.
     */
    private VideoInfo data;
    /**
     * Stays null when no template has been set; getTemplate returns no default in its place.
     */
    private TBLiveCardTemplate template;

    public VideoInfo getData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.data;
        }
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

    public TBLiveCardTemplate getTemplate() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.template;
        }
        // The dispatched result is cast to TBLiveCardTemplate, so a hook returning another type
        // fails with ClassCastException.
        return (TBLiveCardTemplate) ipChange.ipc$dispatch("getTemplate.()Lcom/taobao/taolive/uikit/mtop/TBLiveCardTemplate;", new Object[]{this});
    }

    /**
     * Replaces the template only, leaving data unchanged; passing null clears it.
     */
    public void setTemplate(TBLiveCardTemplate tBLiveCardTemplate) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.template = tBLiveCardTemplate;
        } else {
            ipChange.ipc$dispatch("setTemplate.(Lcom/taobao/taolive/uikit/mtop/TBLiveCardTemplate;)V", new Object[]{this, tBLiveCardTemplate});
        }
    }

    /**
     * Always throws: no method name matches, and the InstantReloadException is caught and rethrown
     * unchanged through rethrow$.
     */
    public static Object ipc$super(LiveInfoResponsev2 response, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/uikit/mtop/LiveInfoResponsev2"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
