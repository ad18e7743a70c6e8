/* Stand-in for the SPDY library's HttpDnsOrigin (outside SDK): the node that HTTP DNS names for a host, its IP and
   its plain and TLS ports. */
package com.spdu.httpdns;

public class HttpDnsOrigin {

	private final String originIP;
	private final int originPort;
	private final int originsecurityPort;

	public HttpDnsOrigin(String originIP, int originPort, int originsecurityPort) {
		this.originIP = originIP;
		this.originPort = originPort;
		this.originsecurityPort = originsecurityPort;
	}

	public String getOriginIP() {
		return originIP;
	}

	public int getOriginPort() {
		return originPort;
	}

	public int getOriginsecurityPort() {
		return originsecurityPort;
	}
}
