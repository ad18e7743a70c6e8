/*
 * Fetches a plain URL through EtaoNormalConnector and reports the outcome on the event bus.
 * prepareParams lazily creates the connector, a helper that supplies mDataParam.url and turns the
 * response bytes into a String, and a callback. sendRequest hands the helper and callback to the
 * connector. On a response, the callback posts a RequestSuccessEvent, optionally passing the data
 * through the caller's HttpResultHandle. On a null response it tries restoreFromCache and posts a
 * RequestCacheEvent or a RequestFailedEvent.
 */
package com.cyrarex.mobile.haitao.util.request;

import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.connect.EtaoConnectorHelper;
import com.cyrarex.mobile.connect.EtaoNormalConnector;
import com.cyrarex.mobile.haitao.util.request.event.RequestCacheEvent;
import com.cyrarex.mobile.haitao.util.request.event.RequestFailedEvent;
import com.cyrarex.mobile.haitao.util.request.event.RequestSuccessEvent;
import com.cyrarex.mobile.mtop.EtaoMtopResult;

public class HttpDataRequest extends DataRequest {

    private EtaoNormalConnector mConnector;
    private EtaoNormalConnector.Callback mCallback;
    private EtaoConnectorHelper mConnectorHelper;


    public HttpDataRequest(Request.DataParam dataParam, Request.CacheParams paramUpdater) {
        super(dataParam, paramUpdater);
    }

    @Override
    public void prepareParams(Request.DataParam dataParam, Request.CacheParams paramUpdater) {
        this.mDataParam = dataParam;
        this.mCacheParam = paramUpdater;

        // The connector, helper and callback are created once and reused. The helper and callback
        // read mDataParam only when they run, so a new DataParam set here is picked up without
        // rebuilding them.
        if (mConnector == null) {
            mConnector = new EtaoNormalConnector();
        }

        if (mConnectorHelper == null) {
            mConnectorHelper = new DefaultHttpHelper();
        }

        if (mCallback == null) {
            mCallback = new DefaultCallback();
        }
    }

    @Override
    protected void sendRequest() {
        mConnector.asyncRequest(mConnectorHelper, mCallback);
    }

    private class DefaultHttpHelper implements EtaoConnectorHelper {

        @Override
        public String getRequestUrl() {
            return mDataParam.url;
        }

        @Override
        public Object parse(byte[] result) {
            // The bytes are decoded with the platform default charset. A null body stays null,
            // which the callback treats as the failure case.
            return result == null ? null : new String(result);
        }
    }

    private class DefaultCallback implements EtaoNormalConnector.Callback {

        @Override
        public void onResult(Object result) {
            EtaoMtopResult t = new EtaoMtopResult();
            //没有返回数据时尝试读取缓存
            if (result == null) {
                // restoreFromCache succeeds only when caching is on and cached text exists, and
                // then t's data is the raw cached string.
                t = restoreFromCache(t);
                if (!t.isSuccess()) {
                    t.setSuccess(false);
                    t.setData(null);
                    RequestFailedEvent event = new RequestFailedEvent(t);
                    BusProvider.getInstance().post(event);
                } else {
                    t.setSuccess(true);
                    RequestCacheEvent event = new RequestCacheEvent(t);
                    BusProvider.getInstance().post(event);
                }

                return;
            } else {
                Object tempObj = result;
                // The handler receives the response as a String, and its return value, of any
                // type, becomes the event data; without a handler the decoded String is sent as
                // is. This path neither writes the cache nor updates lastSuccessTime.
                if (mDataParam.httpResultHandle != null) {
                    tempObj = mDataParam.httpResultHandle.resultHandler(String.valueOf(result));
                }
                t.setSuccess(true);
                t.setData(tempObj);

                //发送数据
                RequestSuccessEvent event = new RequestSuccessEvent(t);
                BusProvider.getInstance().post(event);
                return;
            }
        }
    }
}
