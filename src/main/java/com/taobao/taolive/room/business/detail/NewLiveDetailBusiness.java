/*
 * Sends the item-list request for a live room. getItemList copies liveId, creatorId and type into
 * an ItemListRequest and starts it through the inherited startRequest, with ItemListResponse as
 * the reply type. The listener given to the constructor is handed to BaseDetailBusiness. As in the
 * other businesses, each method first yields to the $ipChange hook when one is installed.
 */
package com.taobao.taolive.room.business.detail;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class NewLiveDetailBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    public NewLiveDetailBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    /**
     * Arguments are not checked, so null or empty values reach the request unchanged.
     */
    public void getItemList(String liveId, String creatorId, String type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getItemList.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, liveId, creatorId, type});
            return;
        }
        ItemListRequest itemListRequest = new ItemListRequest();
        itemListRequest.liveId = liveId;
        itemListRequest.creatorId = creatorId;
        itemListRequest.type = type;
        // Passes 1 as the first startRequest argument, where every other business shown passes 0.
        startRequest(1, itemListRequest, ItemListResponse.class);
    }

    public static Object ipc$super(NewLiveDetailBusiness business, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Always throws InstantReloadException, because there is no method name for the switch
            // to find.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/detail/NewLiveDetailBusiness"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased cast lets checked throwables through without a throws clause at the call
        // site.
        throw (T) thrown;
    }
}
