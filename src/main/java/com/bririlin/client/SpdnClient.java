/*
 * Opens an HTTP connection for a URL and picks either a SPDY route through the IP that HttpDns
 * resolves for the host or the platform's plain HttpURLConnection. The choice depends on the
 * priority flags and on whether that IP is a SPDY node. The chosen mode is kept per thread, so
 * isSpdy reports on the last open made by the calling thread.
 */
package com.bririlin.client;

import android.content.Context;

import com.spdu.client.SpduClient;
import com.spdu.httpdns.HttpDns;
import com.spdu.util.spduLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

public class SpdnClient extends SpduClient {
	HttpDns httpDns;
	private final static String TAG = "SPDU_SpdnClient";
	/**
	 * Per-thread mode of the last open(): 0 before any open on this thread, 1 for a plain
	 * connection and 2 for the SPDY route; isSpdy tests for 2.
	 */
	private ThreadLocal<Integer> spdyMode = new ThreadLocal<Integer>(){
		protected Integer initialValue() { 
			return 0;
		}
	};
	
	public SpdnClient(Context context, String hostList) throws IllegalArgumentException {
		super(context);
		httpDns = HttpDns.getInstance();
		httpDns.setHosts(hostList);
	}
	
	public HttpURLConnection open(URL url, int priority) throws IOException {
		HttpURLConnection conn = null;
		String ip = httpDns.getIpByHttpDns(url.getHost());
		/** 
		 * 低位为1或httpdns返回的不是spdy节点时，走普通http通道
		 */
		if((((priority&1) == 0) && httpDns.isSupportSpdy(ip))) {
			// A system proxy forces a plain connection even when the node supports SPDY.
			if(getSysProxy() != null) {
				spduLog.Logd(TAG, "[open] system proxy exists");
				spdyMode.set(1);
				return (HttpURLConnection)url.openConnection();
			}
			spdyMode.set(2);
			return open(url, priority, new InetSocketAddress(ip, httpDns.getPort()));
		}
		spduLog.Logd(TAG, "[open] not spdy node, url: " + url.getHost() + " ip: " + ip);
		spdyMode.set(1);
		conn = (HttpURLConnection)url.openConnection();
		return conn;
	}
	
	/**
	 * 设置httpdns使用线上站点还是测试站点
	 * @param test true：设置为测试站点
	 */
	public void setHttpDNSDebugMode(boolean test){
	    httpDns.enableSpdyTestMode(test);
	}
	
	/**
	 * 设置是否输出log
	 * @param enable true：打开SPDN库log输出
	 */
	@Override
	public void enableLog(boolean enable) {
		spduLog.enableLog(enable);
		httpDns.enableHttpdnsLog(enable);
	}
	
	public boolean isSpdy() {
	    return spdyMode.get() == 2;
	}
}
