/*
 * Fetches a URL's body with a single GET and records in isSuccess whether the response was HTTP
 * 200. receiveHttpsResponse clears the flag, then the internal method connects without following
 * redirects, gives up if the connection's host differs from the request's, reads the body and sets
 * the flag. One instance holds one flag, so it reflects only the latest call.
 */
package com.taobao.android.sku.autotest;

import com.taobao.android.sku.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpURLReceiver {
    private boolean isSuccess;

    private byte[] read(HttpURLConnection httpURLConnection) throws Exception {
        InputStream inputStream = null;
        try {
            byte[] buff = new byte[4096];
            int rc = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // On a non-200 status the error stream is read, falling back to the input stream when
            // there is none, so an error body can be returned too.
            if (HttpURLConnection.HTTP_OK == httpURLConnection.getResponseCode()) {
                inputStream = httpURLConnection.getInputStream();
            } else {
                inputStream = httpURLConnection.getErrorStream();
                if (inputStream == null) {
                    inputStream = httpURLConnection.getInputStream();
                }
            }
            while ((rc = inputStream.read(buff)) != -1) {
                baos.write(buff, 0, rc);
            }
            baos.flush();
            baos.close();
            byte[] result = baos.toByteArray();
            return result;
        } finally {
            // The stream is closed even when reading throws.
            IOUtils.closeQuietly(inputStream);
        }
    }

    private byte[] receiveHttpsResponseInternal(String url) {
        HttpURLConnection httpURLConnection = null;
        byte[] result = null;
        try {
            URL reqURL = new URL(url);
            httpURLConnection = (HttpURLConnection) reqURL.openConnection();
            // Redirects are not followed, so a 3xx response is read as the body and leaves
            // isSuccess false.
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(OSSConfig.CONNECTION_TIMEOUT);
            httpURLConnection.setReadTimeout(OSSConfig.READ_TIMEOUT);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.connect();
            // If the connection's host differs from the requested host, nothing is read and null
            // is returned.
            if (!reqURL.getHost().equals(httpURLConnection.getURL().getHost())) {
                httpURLConnection.disconnect();
                return result;
            }
            result = read(httpURLConnection);
            // A body read from a non-200 response is returned, but the flag stays false so callers
            // can reject it.
            if (HttpURLConnection.HTTP_OK == httpURLConnection.getResponseCode()) {
                isSuccess = true;
            }
        } catch (Throwable throwable) {
        } finally {
            if (null != httpURLConnection) {
                httpURLConnection.disconnect();
            }
        }
        return result;
    }

    public byte[] receiveHttpsResponse(String url) {
        // Cleared before each call so an earlier success on the same instance cannot hide a later
        // failure.
        isSuccess = false;
        return receiveHttpsResponseInternal(url);
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
