/*
 * Callback interface that reports a font size change with the previous and the new size.
 */
package com.cyrarex.mobile.wanke.listener;

public interface FontsizeChangeListener {
	
	public void onChange(int oldSize, int newSize);

}
