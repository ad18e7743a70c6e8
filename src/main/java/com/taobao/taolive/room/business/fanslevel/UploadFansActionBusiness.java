/*
 * Uploads a fans action. uploadFansAction sends only when action, params and trackParams are all
 * non-empty. It then copies those, plus scopeId and subScope, into an UploadFansActionRequest and
 * starts it with null in place of a response class. The listener given to the constructor is
 * handed to BaseDetailBusiness. When $ipChange holds a hook, the call goes there first.
 */
package com.taobao.taolive.room.business.fanslevel;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class UploadFansActionBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    public UploadFansActionBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public void uploadFansAction(String action, String params, String trackParams, String scopeId, String subScope) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("uploadFansAction.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, action, params, trackParams, scopeId, subScope});
        } else if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(params) && !TextUtils.isEmpty(trackParams)) {
            UploadFansActionRequest uploadFansActionRequest = new UploadFansActionRequest();
            uploadFansActionRequest.scopeId = scopeId;
            uploadFansActionRequest.subScope = subScope;
            uploadFansActionRequest.action = action;
            uploadFansActionRequest.params = params;
            uploadFansActionRequest.trackParams = trackParams;
            // Null goes where the response class belongs, as in MakeupFansActionBusiness.
            startRequest(0, uploadFansActionRequest, null);
        }
    }

    public static Object ipc$super(UploadFansActionBusiness business, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Always throws InstantReloadException, because the switch has no case to find.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/fanslevel/UploadFansActionBusiness"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the original throwable propagates as it is.
        throw (T) thrown;
    }
}
