/*
 * Builds and sends the request that fetches a live room's component list. getComponentList fills a
 * MtopMediaplatformDetailComponentlistRequest from its three string arguments. It then hands the
 * request to the inherited startRequest with request type 0 and
 * MtopMediaplatformDetailComponentlistResponse as the expected result class. The listener given to
 * either constructor is passed straight on to BaseDetailBusiness. Each method runs its body only
 * when the static $ipChange hook is null, and otherwise forwards the call to that hook.
 */
package com.taobao.taolive.room.business.componentlist;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class ComponentListBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    public ComponentListBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public ComponentListBusiness(INetworkListener iNetworkListener, boolean z) {
        super(iNetworkListener, z);
    }

    public void getComponentList(String liveId, String templateId, String source) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            MtopMediaplatformDetailComponentlistRequest mtopMediaplatformDetailComponentlistRequest = new MtopMediaplatformDetailComponentlistRequest();
            // liveId is set only for a non-empty, all-digit string; otherwise the request keeps
            // its default. A digit string too long for a long makes parseLong throw
            // NumberFormatException, and the request is not sent.
            if (!TextUtils.isEmpty(liveId) && TextUtils.isDigitsOnly(liveId)) {
                mtopMediaplatformDetailComponentlistRequest.setLiveId(Long.parseLong(liveId));
            }
            mtopMediaplatformDetailComponentlistRequest.setTemplateId(templateId);
            mtopMediaplatformDetailComponentlistRequest.setSource(source);
            mtopMediaplatformDetailComponentlistRequest.setVersion("1");
            // 0 is the only request type this class ever issues.
            startRequest(0, mtopMediaplatformDetailComponentlistRequest, MtopMediaplatformDetailComponentlistResponse.class);
            return;
        }
        ipChange.ipc$dispatch("getComponentList.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, liveId, templateId, source});
    }

    // Instant-reload entry point; this class exposes no superclass methods.
    public static Object ipc$super(ComponentListBusiness componentListBusiness, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // No name can match, so every call throws InstantReloadException, which the catch
            // below rethrows unchanged.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/componentlist/ComponentListBusiness"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Throws the given Throwable as-is; the RuntimeException return type only lets callers write
     * throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
