/*
 * Wraps one HttpURLConnection behind the IConnectListener calls that a downloader makes.
 * openConnection creates the connection and configures it from a NetConfig. Request headers,
 * connect, status, headers, body stream and disConnect then all act on that same stored
 * connection, so openConnection has to run first. Only getErrorMsg checks whether the connection
 * exists. Each method first reads the static $ipChange field, and when it holds an IpChange it
 * passes the call and its arguments to ipc$dispatch with a signature string instead of running its
 * own body.
 */
package com.taobao.taolive.sdk.net;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.IConnectListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class DefaultConnectListener implements IConnectListener {
    /**
     * Static and shared by all instances; every method reads it before doing anything else.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Null until openConnection assigns it; a second openConnection call replaces it.
     */
    private HttpURLConnection httpURLConnection;

    @Override
    public void openConnection(URL url, NetConfig netConfig) throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // For http and https URLs this cast succeeds; a URL with another scheme throws
            // ClassCastException here, not IOException.
            this.httpURLConnection = (HttpURLConnection) url.openConnection();
            // Caching and request properties must be set before connect(), because
            // HttpURLConnection throws IllegalStateException once it is connected.
            this.httpURLConnection.setUseCaches(netConfig.isUseCaches());
            // Both timeouts come from NetConfig getters, which turn an unset 0 into the class
            // defaults of 10000 and 15000 ms.
            this.httpURLConnection.setConnectTimeout(netConfig.getConnectTimeOut());
            this.httpURLConnection.setReadTimeout(netConfig.getReadTimeOut());
            this.httpURLConnection.setInstanceFollowRedirects(NetConfig.REDIRECTABLE);
        } else {
            ipChange.ipc$dispatch("openConnection.(Ljava/net/URL;Lcom/taobao/taolive/sdk/net/NetConfig;)V", new Object[]{this, url, netConfig});
        }
    }

    @Override
    public void addRequestProperty(String key, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // This adds a value rather than replacing one, so two calls with the same key send
            // both values; it must run before connect().
            this.httpURLConnection.addRequestProperty(key, value);
        } else {
            ipChange.ipc$dispatch("addRequestProperty.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, key, value});
        }
    }

    @Override
    public void connect() throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.httpURLConnection.connect();
        } else {
            ipChange.ipc$dispatch("connect.()V", new Object[]{this});
        }
    }

    @Override
    public int getStatusCode() throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // getResponseCode connects implicitly if needed and returns -1 when the reply is not
            // valid HTTP.
            return this.httpURLConnection.getResponseCode();
        }
        return ((Number) ipChange.ipc$dispatch("getStatusCode.()I", new Object[]{this})).intValue();
    }

    @Override
    public long getDownloadLength() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns null when the server sends no Content-Length, for example with chunked
            // transfer.
            String headerField = this.httpURLConnection.getHeaderField("Content-Length");
            // "1024" gives 1024, while a missing, empty, "-1" or "1e3" value gives 0; a digit
            // string beyond Long.MAX_VALUE makes Long.valueOf throw NumberFormatException.
            return (TextUtils.isEmpty(headerField) || !TextUtils.isDigitsOnly(headerField)) ? 0 : Long.valueOf(headerField).longValue();
        }
        return ((Number) ipChange.ipc$dispatch("getDownloadLength.()J", new Object[]{this})).longValue();
    }

    @Override
    public String getHeaderField(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Null when the named header is absent.
            return this.httpURLConnection.getHeaderField(name);
        }
        return (String) ipChange.ipc$dispatch("getHeaderField.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, name});
    }

    @Override
    public InputStream getInputStream() throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // For HTTP error statuses HttpURLConnection throws an IOException here instead of
            // returning a stream.
            return this.httpURLConnection.getInputStream();
        }
        return (InputStream) ipChange.ipc$dispatch("getInputStream.()Ljava/io/InputStream;", new Object[]{this});
    }

    @Override
    public String getErrorMsg() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            HttpURLConnection httpURLConnection = this.httpURLConnection;
            // This is the only method that tolerates a connection that was never opened.
            if (httpURLConnection == null) {
                return "HttpResponse is empty!";
            }
            try {
                // Builds lines of status code, reason phrase, then one "name:[v1, v2]" line per
                // header, since each value list prints through List.toString.
                StringBuilder sb = new StringBuilder();
                sb.append(this.httpURLConnection.getResponseCode());
                sb.append("\n");
                sb.append(this.httpURLConnection.getResponseMessage());
                sb.append("\n");
                Map<String, List<String>> headerFields = httpURLConnection.getHeaderFields();
                for (Object key : headerFields.keySet()) {
                    sb.append(key);
                    sb.append(":");
                    sb.append(headerFields.get(key));
                    sb.append("\n");
                }
                return sb.toString();
            } catch (Throwable e) {
                return "";
            }
        } else {
            return (String) ipChange.ipc$dispatch("getErrorMsg.()Ljava/lang/String;", new Object[]{this});
        }
    }

    @Override
    public void disConnect() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The field keeps pointing at the disconnected connection afterwards.
            this.httpURLConnection.disconnect();
        } else {
            ipChange.ipc$dispatch("disConnect.()V", new Object[]{this});
        }
    }
}
