/* Stand-in for the detail SDK's gateway proxy (outside SDK): fetches a request's address with a plain HTTP GET
 * and hands the body back as a gateway answer (SUCCESS on HTTP 200, the HTTP status as the error otherwise;
 * null when the address cannot be reached). */
package com.taobao.android.detail.core.request.apicommon;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mtopsdk.mtop.domain.MtopResponse;

public class MultiGWProxy {

    public static MtopResponse getHttpData(ApiRequest request, Context context) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.httpUrl).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                return new MtopResponse("HTTP_" + status, connection.getResponseMessage());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            MtopResponse response = new MtopResponse("SUCCESS", "");
            response.setResponseCode(status);
            response.setBytedata(out.toByteArray());
            return response;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
