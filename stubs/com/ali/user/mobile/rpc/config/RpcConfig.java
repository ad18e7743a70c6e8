/* Stand-in for the sign-in SDK's RPC settings (outside SDK): the gateway URL and the HTTP transport,
 * as set by whoever builds it. */
package com.ali.user.mobile.rpc.config;

import com.ali.user.mobile.net.transport.Transport;

public class RpcConfig {

    private String mUrl;
    private Transport mHttpTransport;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public Transport getHttpTransport() {
        return mHttpTransport;
    }

    public void setHttpTransport(Transport httpTransport) {
        mHttpTransport = httpTransport;
    }
}
