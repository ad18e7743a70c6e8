/*
 * Fetches fans-level resources with a request that carries no fields. getResources builds an empty
 * FansLevelResourcesRequest and starts it, with FansLevelResourcesResponse as the reply type. The
 * listener passed to the constructor is handed to BaseDetailBusiness. When $ipChange holds a hook,
 * getResources forwards to it instead.
 */
package com.taobao.taolive.room.business.fanslevel;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class FansLevelResourcesBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    public FansLevelResourcesBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    /**
     * Takes no input, so there is nothing to validate, and each call without a hook starts a fresh
     * request object.
     */
    public void getResources() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getResources.()V", new Object[]{this});
        } else {
            startRequest(0, new FansLevelResourcesRequest(), FansLevelResourcesResponse.class);
        }
    }

    public static Object ipc$super(FansLevelResourcesBusiness business, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Every path ends here in InstantReloadException, because nothing is matched.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/fanslevel/FansLevelResourcesBusiness"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast is erased, so the caught throwable is rethrown as it is.
        throw (T) thrown;
    }
}
