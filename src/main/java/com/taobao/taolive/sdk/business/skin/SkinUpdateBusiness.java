/*
 * Builds and sends a skin-configuration request through the request machinery of
 * BaseDetailBusiness, with the INetworkListener from the constructor handed to the base class.
 * Each method first reads the static $ipChange hook, and when a patch is installed it forwards the
 * call to ipc$dispatch with its signature string instead of running the local body.
 */
package com.taobao.taolive.sdk.business.skin;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class SkinUpdateBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    public SkinUpdateBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public void getSkinCofig(String topic, String anchorId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The request is sent only when both topic and anchorId are non-empty; otherwise the
            // method returns without doing anything.
            if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(anchorId)) {
                SkinUpdateRequest request = new SkinUpdateRequest();
                request.topic = topic;
                request.anchorId = anchorId;
                // The response class is passed along with the request so the base class knows
                // which type the reply should become.
                startRequest(0, request, SkinUpdateResponse.class);
            }
        } else {
            ipChange.ipc$dispatch("getSkinCofig.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, topic, anchorId});
        }
    }

    // Instant-reload super-call hook; no super method is patched here, so every name fails.
    public static Object ipc$super(SkinUpdateBusiness business, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/taolive/sdk/business/skin/SkinUpdateBusiness"));
        } catch (Throwable thrown) {
            // Any throwable, including the formatted exception above, leaves through rethrow$, so
            // the method needs no throws clause.
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
