/*
 * Forwards page, control and custom-event calls to the TBS statistics classes and, when isEnable
 * is set, also reports each one as an asynchronous HTTP request. The nested Adv, Page and Ext
 * classes share the static url and isEnable. Each method first calls the matching TBS method
 * unconditionally. Then, only if enabled, it appends a type tag and its arguments as query
 * parameters to url and passes the result to sendRequest. Set url and isEnable before these calls,
 * or no extra request is sent.
 */
package com.cyrarex.usertrack;

import android.text.TextUtils;

import com.cyrarex.mobile.haitao.util.request.Request;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

public class EtaoTBS {
	public static String url = "";
	public static boolean isEnable = false;
	
	/**
	 * Second gate: even with isEnable true, nothing is sent while url is null or empty. The
	 * request is started asynchronously, so this returns without waiting for it.
	 */
	private static void sendRequest(String temp){
	    if (isEnable && !TextUtils.isEmpty(url)) {
            Request innerRe=Request.httpInstance(TaoApplication.context, temp);
    		innerRe.asyncRequest();
        }
	}
	 
 
	 public static class Adv {

	        private static String headUrl = url + "&type=adv&";

	        public static void enter(String pageKey) {
	        	TBS.Adv.enter(pageKey);
	        	if (isEnable) {
	        		// headUrl is rebuilt from the current url on every call, so a url assigned
	        		// after the class has loaded is still used.
	        		headUrl = url +"&type=enter&";
	        		String temp = headUrl + "page=" + pageKey;
	        		sendRequest(temp);
				}
	        }

	        public static void enter(String pageKey, String... kvs) {
	        	TBS.Adv.enter(pageKey,kvs);
	        	if (isEnable) {
	        		headUrl = url +"&type=enter&";
	        		String temp = headUrl + "page=" + pageKey + "&ksv=" +TextUtils.join(",", kvs);
	        		sendRequest(temp);
	        	}

	        }

	        public static void leave(String pageKey, String... kvs) {
	        	TBS.Adv.leave(pageKey);
	        	if (isEnable) {
	        		headUrl = url + "&type=leave&";
	        		String temp = headUrl + "page=" + pageKey +"&kvs=" +TextUtils.join(",", kvs);
	        		sendRequest(temp);
				}
	        
	        }

	        public static void ctrlClicked(CT ct, String arg1) {
	        	TBS.Adv.ctrlClicked(ct, arg1);
	            if (isEnable) {
	            	headUrl = url +"&type=adv&";
	            	// ct is appended in its toString form, and a null arg1 appears as the text
	            	// null.
	            	String temp = headUrl +  "ct=" + ct +"&arg1=" +arg1;
	            	sendRequest(temp);
	            	
				}
	        }

	        

	        public static void ctrlClicked(CT ct, String arg1, String args) {
	            TBS.Adv.ctrlClicked(ct, arg1, args);
	            if (isEnable) {
	            	headUrl = url + "&type=adv&";
	            	String temp = headUrl +  "ct=" + ct +"&arg1=" +arg1 +"&args=" +args;
	            	sendRequest(temp);
				}
	        }
	 }
	 
	 public static class Page {

	        private static String headUrl = url + "&type=page&";

	        public static void enter(String pageKey) {
	            TBS.Page.enter(pageKey);
	            if (isEnable) {
	            	headUrl = url + "&type=enter&";
	            	String temp = headUrl + "page=" + pageKey;
	            	sendRequest(temp);
	            	
				}
	        }

	        public static void create(String pageName) {
	        	TBS.Page.create(pageName);
	        	if (isEnable) {
	        		headUrl = url + "&type=enter&";
	        		String temp = headUrl  + "Page=" +pageName;
	        		sendRequest(temp);
	        		
	        		
				}
	        }

	        /**
	         * Unlike its siblings this is an instance method. It reports a button click through
	         * Adv.ctrlClicked with an empty args value.
	         */
	        public void buttonClicked(String arg) {
	        	Adv.ctrlClicked(CT.Button, arg, "");
	        }

	        public static void leave(String pageName) {
	        	TBS.Page.leave(pageName);
	        	if (isEnable) {
	        		headUrl = url + "&type=leave&";
	        		String temp = headUrl + "page=" + pageName;
	        		sendRequest(temp);
	        		
				}

	        }
	 }
	 
	 public static class Ext {

	        private static String headUrl = url + "&type=ext&";

	        public static void commitEvent(String pageName, int eventID, Object arg1, Object arg2) {
	            TBS.Ext.commitEvent(pageName, eventID, arg1, arg2);
	            if (isEnable) {
	            	headUrl = url + "&type=ext&";
	            	// arg1 and arg2 are joined by string concatenation, so null values become the
	            	// text null.
	            	String temp = headUrl + "page=" + pageName + "&eventId=" + eventID + "&arg1=" + arg1 +
	            			"&arg2=" +arg2;
	            	sendRequest(temp);
	            	
				}
	        }
	 }

}
