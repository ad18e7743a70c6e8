/*
 * Reports a make-up fans action. makeupFansAction requires scopeId, subScope, taskId and liveId to
 * be non-empty. It then copies those, plus action and count, into a MakeupFansActionRequest and
 * starts it, passing null where other businesses name a response class. The listener passed to the
 * constructor goes to BaseDetailBusiness. An installed $ipChange hook takes the call before any
 * check.
 */
package com.taobao.taolive.room.business.fanslevel;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class MakeupFansActionBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    public MakeupFansActionBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public void makeupFansAction(String scopeId, String subScope, String taskId, String action, String count, String liveId) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("makeupFansAction.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, scopeId, subScope, taskId, action, count, liveId});
        } else if (!TextUtils.isEmpty(scopeId) && !TextUtils.isEmpty(subScope) && !TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(liveId)) {
            MakeupFansActionRequest makeupFansActionRequest = new MakeupFansActionRequest();
            makeupFansActionRequest.scopeId = scopeId;
            makeupFansActionRequest.subScope = subScope;
            makeupFansActionRequest.taskId = taskId;
            makeupFansActionRequest.action = action;
            makeupFansActionRequest.count = count;
            makeupFansActionRequest.liveId = liveId;
            // Null goes where the response class belongs, unlike the query businesses, which name
            // one.
            startRequest(0, makeupFansActionRequest, null);
        }
    }

    public static Object ipc$super(MakeupFansActionBusiness business, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // No method name is matched, so every call ends in InstantReloadException.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/fanslevel/MakeupFansActionBusiness"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased cast lets any throwable escape undeclared.
        throw (T) thrown;
    }
}
