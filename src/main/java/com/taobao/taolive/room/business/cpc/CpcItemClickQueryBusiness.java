/*
 * Builds a CPC item-click query from item, live, adgrid and refpid strings and starts it through
 * the inherited startRequest, with CpcItemClickQueryResponse as the reply type. The listener given
 * to the constructor is handed to BaseDetailBusiness. Every public method first checks the static
 * $ipChange hook. When an IpChange is installed there, the call is forwarded to it and the local
 * body is skipped.
 */
package com.taobao.taolive.room.business.cpc;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class CpcItemClickQueryBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    public CpcItemClickQueryBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    /**
     * No argument is checked here, unlike in the fans-level businesses, so null or empty ids go
     * straight into the request.
     */
    public void query(String itemId, String liveId, String adgrid, String refpid) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The receiver goes first in the array, followed by the arguments in declaration
            // order, alongside a string naming this method and its descriptor.
            ipChange.ipc$dispatch("query.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, itemId, liveId, adgrid, refpid});
            return;
        }
        CpcItemClickQueryRequest cpcItemClickQueryRequest = new CpcItemClickQueryRequest();
        cpcItemClickQueryRequest.itemId = itemId;
        cpcItemClickQueryRequest.liveId = liveId;
        cpcItemClickQueryRequest.adgrid = adgrid;
        cpcItemClickQueryRequest.refpid = refpid;
        startRequest(0, cpcItemClickQueryRequest, CpcItemClickQueryResponse.class);
    }

    /**
     * There is no method name to match, so after hashing the name for the message it always throws
     * InstantReloadException naming the method, its hash and this class. The catch then sends that
     * exception back out through rethrow$.
     */
    public static Object ipc$super(CpcItemClickQueryBusiness business, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/cpc/CpcItemClickQueryBusiness"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to the type variable is unchecked and erased, so the original throwable leaves
        // as it is, checked or not. The declared RuntimeException is never actually returned.
        throw (T) thrown;
    }
}
