/*
 * Writes login cookies from the server into the WebView CookieManager and clears them all on
 * logout. Each cookie is stored twice on the domain named in its own Domain attribute: once as
 * given, and once with its first name=value pair replaced by unb=<user id>. The first cookie's
 * attributes are also reused for a unb cookie sent to a fixed URL.
 */
package com.cyrarex.mobile.login.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.cyrarex.mobile.login.data.LoginInfo;

public class CookieUtil {

	private static final int STOP_SYNC_DELAY = 1000;
	private static CookieUtil instance;
	private CookieUtil(){}
	
	public static CookieUtil getInstance(){
		if(instance==null){
			instance = new CookieUtil();
		}
		return instance;
	}
	/**
	 * 注入cookie
	 */
	public void injectCookies(String[] cookies){
		if(cookies!=null){
			CookieManager cookieManager = CookieManager.getInstance();
			for(String cookie:cookies){
				// Strips every backslash, so an escaped \" becomes ".
				cookie = cookie.replaceAll("\\\\", "");
				String domain = parseDomain(cookie);
				cookieManager.setCookie(domain, cookie);
				String unbCookie = buildUNBCookie(cookie);
				cookieManager.setCookie(domain, unbCookie);
			}
			if(cookies.length>0){
				String origCookie = cookies[0];
				setUnbForTaobao(cookieManager, origCookie);
			}
		}
	}
	
	/**
	 * Reuses origCookie's attribute list. Part one becomes the unb pair and part two the fixed
	 * Domain attribute, so "sid=a; Domain=.x.com; Path=/" with user id 42 gives
	 * "unb=42;Domain=<fixed>; Path=/". A cookie with no ';' gets a fresh two-slot array holding
	 * only those two parts.
	 */
	private void setUnbForTaobao(CookieManager cookieManager,String origCookie) {
		if(!TextUtils.isEmpty(origCookie)){
			String url = "http://taobao.com";
			String unb = "unb=";
			unb +=LoginInfo.getInstance().getUserId();
			String [] splits = origCookie.split(";");
			if(splits.length<2){
				splits = new String[2];
			}
			StringBuilder sb = new StringBuilder();
			splits[0] = unb;
			splits[1] = "Domain=taobao.com";
			int length = splits.length;
			for(int i=0;i<length-1;i++){
				sb.append(splits[i]);
				sb.append(";");
			}
			sb.append(splits[length-1]);
			cookieManager.setCookie(url, sb.toString());
		}
		
	}

	private String parseDomain(String origCookie){
		String domain = "";
		if(TextUtils.isEmpty(origCookie)){
			domain ="";
		}else{
			String splits[] = origCookie.split(";");
			for(String s:splits){
				if(s.contains("=")){
					String k0v1[] = s.split("=");
					String key = k0v1[0].toLowerCase().trim();
					if(key.endsWith("domain")){
						String v = k0v1[1];
						if(v.startsWith(".")){
							v = v.substring(1);
						}
						return "http://"+v;
					}
				}
			}
		}
		return domain;
	}
	
	/**
	 * Keeps every attribute and swaps only the first pair: "sid=abc; Domain=.x.com; Path=/" with
	 * user id 42 becomes "unb=42; Domain=.x.com; Path=/".
	 */
	private String buildUNBCookie(String origCookie){
		String[] splits = origCookie.split(";");
		StringBuilder sb = new StringBuilder();
		String unb = "unb=";
		unb +=LoginInfo.getInstance().getUserId();
		splits[0] = unb;
		int length = splits.length;
		for(int i=0;i<length-1;i++){
			sb.append(splits[i]);
			sb.append(";");
		}
		sb.append(splits[length-1]);
		return sb.toString();
	}
	
	/*****
	 * 清除Cookie
	 */
	public void clearCookies(){
		CookieManager cm = CookieManager.getInstance();
		cm.removeAllCookie();
        CookieSyncManager.getInstance().startSync();
        CookieSyncManager.getInstance().sync();
        Handler handler = new Handler(Looper.getMainLooper());
        // stopSync is posted on the main thread STOP_SYNC_DELAY ms (one second) later, leaving the
        // sync started above running for that time.
        handler.postDelayed(new Runnable() {
			@Override
			public void run() {	
				CookieSyncManager.getInstance().stopSync();				
			}
		}, STOP_SYNC_DELAY);
	}
}
