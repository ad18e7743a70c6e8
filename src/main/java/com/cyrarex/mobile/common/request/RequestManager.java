/*
 * Sends a cube IRequest over EtaoNormalConnector. The anonymous helper takes the URL from the
 * request's data. It decodes the response bytes with the platform default charset and passes them
 * as JSON to the request's processOriginDataFromServer. The callback reports a null result as
 * onRequestFail(null) and any other result as onRequestSuccess.
 */
package com.cyrarex.mobile.common.request;

import com.cyrarex.mobile.connect.EtaoConnectorHelper;
import com.cyrarex.mobile.connect.EtaoNormalConnector;

import in.srain.cube.request.IRequest;
import in.srain.cube.request.JsonData;
import in.srain.cube.util.CLog;

public class RequestManager {
    private static final String LOG_TAG = "cube_request_etao";

    public static <T> void sendRequest(final IRequest<T> request) {
        EtaoConnectorHelper connectorHelper = new EtaoConnectorHelper() {

            @Override
            public String getRequestUrl() {
                String url = request.getRequestData().getRequestUrl();
                CLog.d(LOG_TAG, url);
                return url;
            }

            @Override
            public Object parse(byte[] all) {
                String json = new String(all);
                return request.processOriginDataFromServer(JsonData.create(json));
            }
        };

        EtaoNormalConnector connector = new EtaoNormalConnector();
        connector.asyncRequest(connectorHelper, new EtaoNormalConnector.Callback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResult(Object result) {
                // A parse that returns null is reported as a failure, the same as having no
                // result.
                if (result == null) {
                    request.onRequestFail(null);
                } else {
                    request.onRequestSuccess((T) result);
                }
            }
        });
    }

}
