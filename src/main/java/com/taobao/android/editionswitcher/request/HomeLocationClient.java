/*
 * Client for the home location request. It fixes the API name, version 1.0, a GET method and
 * session use. On success it unwraps the response body into a HomeLocationResult for the listener
 * that the base class holds in mRequestListenerRef.
 */
package com.taobao.android.editionswitcher.request;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.MtopRequestListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class HomeLocationClient extends AbsMtopRequestClient<HomeLocationParams, HomeLocationResult> {

    private static final String TAG = "HomeLocationClient";

    @Override
    protected String getApiName() {
        return "mtop.taobao.wireless.home.location";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected String getUnitStrategy() {
        return "";
    }

    @Override
    protected void setupMtopRequest(MtopRequest request) {
        super.setupMtopRequest(request);
        request.setNeedEcode(false);
        request.setNeedSession(true);
    }

    @Override
    protected void sendRequest(RemoteBusiness request) {
        // The response is parsed into HomeLocationResultOutDo_, which is the type onSuccess casts
        // baseOutDo to.
        request.startRequest(HomeLocationResultOutDo_.class);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness request) {
        request.reqMethod(MethodEnum.GET);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse,
                          BaseOutDo baseOutDo, Object o) {
        // Cleared first, so the flag drops even when no listener is left and the method returns
        // early.
        isRequesting = false;
        HomeLocationResultOutDo_ data = null;
        if (baseOutDo != null) {
            data = (HomeLocationResultOutDo_) baseOutDo;
        }
        MtopRequestListener<HomeLocationResult> requestListener = mRequestListenerRef.get();
        // When the reference yields no listener, the result is dropped.
        if (requestListener == null) {
            return;
        }

        try {
            // A missing body still reaches the listener, as onSuccess(null); anything the listener
            // throws is caught and ignored here.
            if (data != null) {
                requestListener.onSuccess(data.getData());
            } else {
                requestListener.onSuccess(null);
            }
        } catch (Throwable t) {
        }
    }
}
