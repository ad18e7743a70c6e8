/* Stand-in for the rendering engine's manager (outside SDK, rendering engine): gives the HTTP
 * adapter, a plain GET over java.net.HttpURLConnection on a background thread. */
package com.taobao.android.muise_sdk;

import com.taobao.android.muise_sdk.adapter.IMUSHttpAdapter;
import com.taobao.android.muise_sdk.common.MUSRequest;
import com.taobao.android.muise_sdk.common.MUSResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MUSDKManager {

    private static final MUSDKManager INSTANCE = new MUSDKManager();

    private final IMUSHttpAdapter httpAdapter = new IMUSHttpAdapter() {
        @Override
        public void sendRequest(final MUSRequest request, final HttpRequestListener listener) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    listener.onHttpStart();
                    listener.onHttpFinish(fetch(request, listener));
                }
            }, "mus-http").start();
        }
    };

    public static MUSDKManager getInstance() {
        return INSTANCE;
    }

    public IMUSHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    private static MUSResponse fetch(MUSRequest request, IMUSHttpAdapter.HttpRequestListener listener) {
        MUSResponse response = new MUSResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod(request.method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int code = connection.getResponseCode();
            response.statusCode = String.valueOf(code);
            listener.onHeadersReceived(code, connection.getHeaderFields());
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    listener.onHttpResponseProgress(out.size());
                }
                in.close();
                response.originalData = out.toByteArray();
            }
        } catch (Exception e) {
            response.statusCode = "-1";
            response.errorCode = "-1";
            response.errorMsg = String.valueOf(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}
