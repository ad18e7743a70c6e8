/*
 * Callback receiving horizontal and vertical scroll offsets from DetailScrollView.onScrollChanged.
 */
package com.cyrarex.mobile.detail.haitao.view;

public interface ScrollListener {
	public void onScrolled(int left, int top);
}
