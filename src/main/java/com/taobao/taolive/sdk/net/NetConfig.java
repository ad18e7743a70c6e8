/*
 * Carries the settings for one request (URL text, biz code, timeouts and caching) and is read by
 * DefaultConnectListener and DefaultDownloader. The timeout getters treat 0 as unset and return
 * class-wide defaults. Those defaults and the redirect flag are public, mutable statics shared by
 * every instance. getURL parses the stored string again on each call. When the static $ipChange
 * field holds an IpChange, each method passes its call to ipc$dispatch instead.
 */
package com.taobao.taolive.sdk.net;

import com.android.alibaba.ip.runtime.IpChange;

import java.net.MalformedURLException;
import java.net.URL;

public class NetConfig {
    public static transient volatile IpChange $ipChange;
    /**
     * Milliseconds, as setConnectTimeout expects, so 10000 is 10 s; changing it affects every
     * config read afterwards that has no timeout of its own.
     */
    public static int DEFAULT_CONNECT_TIMEOUT = 10000;
    /**
     * 15 s default read timeout, used the same way as the connect default.
     */
    public static int DEFAULT_READSTREAM_TIMEOUT = 15000;
    /**
     * Passed to setInstanceFollowRedirects on every connection that DefaultConnectListener opens.
     */
    public static boolean REDIRECTABLE = true;
    /**
     * Null until setBizCode is called.
     */
    private String bizCode;
    /**
     * 0 means unset; the getter then returns the default.
     */
    private int connectTimeOut = 0;
    private int readTimeOut = 0;
    /**
     * Kept as text and turned into a URL only by getURL.
     */
    private String url;
    private boolean useCaches = true;

    public int getConnectTimeOut() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int connectTimeOut = this.connectTimeOut;
            // Unset gives 10000, a set value of 3000 gives 3000, and setting 0 again restores the
            // default; a negative value is returned as is, and HttpURLConnection rejects it with
            // IllegalArgumentException.
            return connectTimeOut == 0 ? DEFAULT_CONNECT_TIMEOUT : connectTimeOut;
        }
        return ((Number) ipChange.ipc$dispatch("getConnectTimeOut.()I", new Object[]{this})).intValue();
    }

    public void setConnectTimeOut(int connectTimeOut) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.connectTimeOut = connectTimeOut;
        } else {
            ipChange.ipc$dispatch("setConnectTimeOut.(I)V", new Object[]{this, new Integer(connectTimeOut)});
        }
    }

    public int getReadTimeOut() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int readTimeOut = this.readTimeOut;
            // Unset or 0 gives 15000; any other value, negative included, is returned unchanged.
            return readTimeOut == 0 ? DEFAULT_READSTREAM_TIMEOUT : readTimeOut;
        }
        return ((Number) ipChange.ipc$dispatch("getReadTimeOut.()I", new Object[]{this})).intValue();
    }

    public void setReadTimeOut(int readTimeOut) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.readTimeOut = readTimeOut;
        } else {
            ipChange.ipc$dispatch("setReadTimeOut.(I)V", new Object[]{this, new Integer(readTimeOut)});
        }
    }

    public boolean isUseCaches() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.useCaches : ((Boolean) ipChange.ipc$dispatch("isUseCaches.()Z", new Object[]{this})).booleanValue();
    }

    public void setUseCaches(boolean useCaches) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.useCaches = useCaches;
        } else {
            ipChange.ipc$dispatch("setUseCaches.(Z)V", new Object[]{this, new Boolean(useCaches)});
        }
    }

    public URL getURL() throws MalformedURLException {
        IpChange ipChange = $ipChange;
        // Builds a new URL on each call; text with no protocol, such as "abc", throws
        // MalformedURLException.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new URL(this.url) : (URL) ipChange.ipc$dispatch("getURL.()Ljava/net/URL;", new Object[]{this});
    }

    public void setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.url = url;
        } else {
            ipChange.ipc$dispatch("setUrl.(Ljava/lang/String;)V", new Object[]{this, url});
        }
    }

    public String getBizCode() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.bizCode : (String) ipChange.ipc$dispatch("getBizCode.()Ljava/lang/String;", new Object[]{this});
    }

    public void setBizCode(String bizCode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.bizCode = bizCode;
        } else {
            ipChange.ipc$dispatch("setBizCode.(Ljava/lang/String;)V", new Object[]{this, bizCode});
        }
    }
}
