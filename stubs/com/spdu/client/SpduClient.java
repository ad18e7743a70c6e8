/* Stand-in for the SPDY network library's client (outside SDK): opens plain HttpURLConnections
 * through java.net; no SPDY channel. */
package com.spdu.client;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class SpduClient {

	public SpduClient(Context context) {
	}

	public void enableLog(boolean enable) {
	}

	/** The system's HTTP proxy as set in the JVM properties, or null when none is set. */
	public InetSocketAddress getSysProxy() {
		String host = System.getProperty("http.proxyHost");
		if (host == null || host.length() == 0) {
			return null;
		}
		int port = 80;
		try {
			port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
		} catch (NumberFormatException e) {
		}
		return InetSocketAddress.createUnresolved(host, port);
	}

	/** Opens the URL through the given address (the resolved node), keeping the URL's host as Host header. */
	public HttpURLConnection open(URL url, int priority, InetSocketAddress address) throws IOException {
		URL direct = new URL(url.getProtocol(), address.getHostString(), address.getPort(), url.getFile());
		HttpURLConnection conn = (HttpURLConnection) direct.openConnection(Proxy.NO_PROXY);
		conn.setRequestProperty("Host", url.getHost());
		return conn;
	}
}
