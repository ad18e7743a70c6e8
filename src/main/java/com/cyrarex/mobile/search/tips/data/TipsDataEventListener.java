/*
 * Callback a data model fires when its list is ready to read.
 */
package com.cyrarex.mobile.search.tips.data;

public interface TipsDataEventListener {
	void onDataEvent();
}
