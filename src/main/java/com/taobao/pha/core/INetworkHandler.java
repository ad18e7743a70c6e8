/*
 * Defines a blocking HTTP client contract and a default implementation built on HttpURLConnection.
 * requestSync applies the method, 5-second timeouts and headers, then hands the input stream to a
 * DefaultNetworkResponse that buffers the whole body and records status and headers. Failures are
 * printed and swallowed, so callers always get a response object whose status code stays 0 when
 * nothing was read. getStringSync sits on top of requestSync and returns the body only for status
 * 200.
 */
package com.taobao.pha.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public interface INetworkHandler {
    public static final String METHOD_GET = "GET";

    public static final String METHOD_POST = "POST";

    public interface Response {
        int getStatusCode();

        byte[] getByteData();

        Map<String, List<String>> getHeaders();
    }

    /**
     * @param url
     * @param method
     * @param headers
     * @return the response; status code stays 0 if the request failed
     */
    Response requestSync(@NonNull String url, String method, Map<String, String> headers);

    String getStringSync(@NonNull String url, Map<String, String> headers);

    public static class DefaultNetworkHandler implements INetworkHandler {
        private static final int CONNECT_TIMEOUT = 5 * 1000;

        private static final int READ_TIMEOUT = 5 * 1000;

        @Override
        public String getStringSync(@NonNull String url, Map<String, String> headers) {
            // A failed request comes back with status 0, so this returns null instead of throwing.
            Response response = requestSync(url, INetworkHandler.METHOD_GET, headers);
            if (response.getStatusCode() == 200) {
                // Decodes with the platform default charset, not a charset taken from the response
                // headers.
                return new String(response.getByteData());
            }
            return null;
        }

        @Override
        public Response requestSync(@NonNull String url, String method, Map<String, String> headers) {
            // A null or empty method falls back to GET.
            if (TextUtils.isEmpty(method)) {
                method = METHOD_GET;
            }
            // Created before the try so a response is returned even when connecting fails.
            DefaultNetworkResponse result = new DefaultNetworkResponse();
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            try {
                URL urlObj = new URL(url);
                connection = (HttpURLConnection)urlObj.openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                if (headers != null) {
                    for (String key : headers.keySet()) {
                        connection.setRequestProperty(key, headers.get(key));
                    }
                }
                // This call performs the request; for HTTP error statuses it throws, so those end
                // in the catch with status 0.
                inputStream = connection.getInputStream();
                if (inputStream != null) {
                    result.onConnection(connection, inputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Runs on every path, including those where onConnection never ran.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return result;
        }
    }

    public static class DefaultNetworkResponse implements Response {
        /**
         * Stays 0 when no response was read.
         */
        public int mResponseCode = 0;

        /**
         * Null until a body is read; getByteData substitutes an empty array.
         */
        public byte[] mBytes;

        public Map<String, List<String>> mResponseHeaders;

        /**
         * Reads the whole body into memory, then status and headers; read errors propagate to
         * requestSync's catch.
         */
        public void onConnection(HttpURLConnection connection, InputStream inputStream) throws IOException{
            BufferedReader reader = null;


            if (connection != null) {
                reader = new BufferedReader(new InputStreamReader(inputStream));
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[2048];
                int readSize = 0;
                while (true) {
                    readSize = inputStream.read(buffer);

                    // read returns -1 at end of stream; a 5000-byte body might arrive as reads of
                    // 2048, 2048 and 904 bytes.
                    if (readSize == -1) {
                        break;
                    }

                    output.write(buffer, 0, readSize);
                    output.flush();
                }
                mBytes = output.toByteArray();
                mResponseCode = connection.getResponseCode();
                mResponseHeaders = connection.getHeaderFields();
                connection.disconnect();
            }

            // Closing the reader also closes the wrapped input stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getStatusCode() {
            return mResponseCode;
        }

        @Override
        public byte[] getByteData() {
            // Never returns null, so getStringSync can build a String without a null check.
            if (mBytes != null) {
                return mBytes;
            }
            return new byte[0];
        }

        @Override
        public Map<String, List<String>> getHeaders() {
            // Null when the request failed before onConnection ran.
            return mResponseHeaders;
        }

    }
}
