/*
 * Declares processUrl, which takes a URL and returns a boolean.
 */
package com.cyrarex.mobile.webview.filter;

public interface IUrlOverrider {

	public boolean processUrl(String url);
	
}
