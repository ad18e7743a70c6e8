/* Stand-in for the live SDK's connection interface (outside SDK): one HTTP connection that a downloader opens, reads and closes. */
package com.taobao.taolive.sdk.adapter.network;

import com.taobao.taolive.sdk.net.NetConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public interface IConnectListener {

    void openConnection(URL url, NetConfig netConfig) throws IOException;

    void addRequestProperty(String key, String value);

    void connect() throws IOException;

    int getStatusCode() throws Exception;

    long getDownloadLength();

    String getHeaderField(String name);

    InputStream getInputStream() throws IOException;

    String getErrorMsg();

    void disConnect();
}
