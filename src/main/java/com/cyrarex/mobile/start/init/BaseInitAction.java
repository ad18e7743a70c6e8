/*
 * One startup step; init returns whether the step succeeded.
 */
package com.cyrarex.mobile.start.init;

public interface BaseInitAction {
	public boolean init();
}
