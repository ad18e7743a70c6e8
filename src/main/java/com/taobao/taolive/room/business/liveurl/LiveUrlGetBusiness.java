/*
 * Builds a LiveUrlGetRequest for one room and starts it through the base business, which passes
 * the LiveUrlGetResponse to its listener.
 */
package com.taobao.taolive.room.business.liveurl;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * Asks for the play addresses of a live room.
 */
public class LiveUrlGetBusiness extends BaseDetailBusiness {

    public LiveUrlGetBusiness(INetworkListener listener) {
        super(listener);
    }

    public void getUrl(String liveId) {
        LiveUrlGetRequest request = new LiveUrlGetRequest();
        request.liveId = liveId;
        // Request type 0 is the only one this class uses.
        startRequest(0, request, LiveUrlGetResponse.class);
    }
}
