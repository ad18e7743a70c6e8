/* Stand-in for the ad SDK's plain HTTP task (outside SDK, ads): the URL, redirects, timeouts and extra headers
   of one GET. */
package com.taobao.alimama.net.core.task;

import java.util.Map;

public class AliHttpRequestTask extends AbsNetRequestTask {
    private final String uri;
    private boolean redirect = true;
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private Map<String, String> extraHeaders;

    public AliHttpRequestTask(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public boolean isRedirect() {
        return redirect;
    }

    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public Map<String, String> getExtraHeaders() {
        return extraHeaders;
    }

    public void setExtraHeaders(Map<String, String> extraHeaders) {
        this.extraHeaders = extraHeaders;
    }
}
