/* Stand-in for the rendering engine's HTTP adapter interface (outside SDK, rendering engine). */
package com.taobao.android.muise_sdk.adapter;

import com.taobao.android.muise_sdk.common.MUSRequest;
import com.taobao.android.muise_sdk.common.MUSResponse;

import java.util.List;
import java.util.Map;

public interface IMUSHttpAdapter {

    void sendRequest(MUSRequest request, HttpRequestListener listener);

    interface HttpRequestListener {
        void onHttpStart();

        void onHeadersReceived(int statusCode, Map<String, List<String>> headers);

        void onHttpUploadProgress(int uploadProgress);

        void onHttpResponseProgress(int loadedLength);

        void onHttpFinish(MUSResponse response);
    }
}
