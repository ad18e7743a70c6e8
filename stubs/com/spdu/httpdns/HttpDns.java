/* Stand-in for the SPDY library's HTTP DNS resolver (outside SDK): knows no SPDY node, so callers
 * take their plain connection path. */
package com.spdu.httpdns;

public class HttpDns {

	private static HttpDns instance;
	private String hosts;
	private boolean testMode;

	public static synchronized HttpDns getInstance() {
		if (instance == null) {
			instance = new HttpDns();
		}
		return instance;
	}

	public void setHosts(String hosts) {
		this.hosts = hosts;
	}

	/** No resolver service here: no IP is known for any host. */
	public String getIpByHttpDns(String host) {
		return null;
	}

	public boolean isSupportSpdy(String ip) {
		return false;
	}

	public int getPort() {
		return 80;
	}

	public void enableSpdyTestMode(boolean test) {
		testMode = test;
	}

	public void enableHttpdnsLog(boolean enable) {
	}

	public void setHttpDnsContext(android.content.Context context) {
	}

	/** No resolver service here: no origin is known for any host. */
	public HttpDnsOrigin getOriginByHttpDns(String host) {
		return null;
	}
}
