/*
 * Returns a click listener only for id "1", one whose onClick does nothing; any other id gets
 * null.
 */
package com.cyrarex.mobile.msgcenter.listener;

import android.view.View;

public class TagClickListenerFactory {
	private View.OnClickListener listener;
	
	
	public static View.OnClickListener getListener(String id) {

		if(id.equals("1")){
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			};
		}
		return null;
	}
}
