/* Stand-in for the network SDK's RequestConfig (outside SDK): what the engine keeps of one request while sending
   it: the URL it was given and the one it goes to, protocol, connection type, retries and user agent. */
package anetwork.channel.entity;

import java.net.URL;

import anetwork.channel.Request;

public class RequestConfig {

    public static final int PROTOCOL_HTTP = 0;

    public static final int PROTOCOL_SPDY_3 = 3;

    /** The protocol a request goes over. */
    public static class ProtocolVersion {

        private final int version;

        ProtocolVersion(int version) {
            this.version = version;
        }

        public String getProtocol() {
            return version == PROTOCOL_SPDY_3 ? "spdy/3" : "http/1.1";
        }
    }

    private final Request request;
    private final ProtocolVersion protocolVersion;
    private URL origUrl;
    private URL url;
    private int currentRetryTimes;
    private String userAgent;
    private int sslMode;

    public RequestConfig(Request request, int protocol) {
        this.request = request;
        this.protocolVersion = new ProtocolVersion(protocol);
    }

    public Request getRequest() {
        return request;
    }

    public ProtocolVersion getProtocolVersion() {
        return protocolVersion;
    }

    public ConnTypeEnum getConnType() {
        return protocolVersion.version == PROTOCOL_SPDY_3 ? ConnTypeEnum.SPDY : ConnTypeEnum.HTTP;
    }

    public void setOrigUrl(URL origUrl) {
        this.origUrl = origUrl;
    }

    /** The URL the request was given. */
    public URL getOldUrl() {
        return origUrl;
    }

    /** The URL the request goes to (the given one unless it was redirected). */
    public URL getUrl() {
        return url != null ? url : origUrl;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public String getHost() {
        URL u = getUrl();
        return u == null ? null : u.getHost();
    }

    public boolean isSsl() {
        URL u = getUrl();
        return u != null && "https".equalsIgnoreCase(u.getProtocol());
    }

    public int getPort() {
        URL u = getUrl();
        if (u == null) {
            return -1;
        }
        return u.getPort() > 0 ? u.getPort() : u.getDefaultPort();
    }

    public int getCurrentRetryTimes() {
        return currentRetryTimes;
    }

    public void increaseRetryTime() {
        currentRetryTimes++;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /** The SSL mode number (anetwork.channel.ssl.constant.SslMode.intValue()). */
    public int getSslMode() {
        return sslMode;
    }

    public void setSslMode(int sslMode) {
        this.sslMode = sslMode;
    }
}
