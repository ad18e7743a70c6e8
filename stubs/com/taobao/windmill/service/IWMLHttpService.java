/* Stand-in for the mini-app runtime's HTTP service interface (outside SDK): implementations fetch a URL for the
 * runtime; WMLServiceManager hands out the registered one. */
package com.taobao.windmill.service;

import java.util.List;
import java.util.Map;

public interface IWMLHttpService {

    interface OnHttpListener {
        void onHttpStart();

        void onHeadersReceived(int statusCode, Map<String, List<String>> headers);

        void onHttpResponseProgress(int progress);

        /** The body, or null when the request failed. */
        void onHttpFinish(String url, byte[] response);
    }

    void sendRequest(String url, Map<String, String> headers, OnHttpListener listener);
}
