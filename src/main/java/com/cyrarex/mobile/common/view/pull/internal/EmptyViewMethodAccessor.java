package com.cyrarex.mobile.common.view.pull.internal;

import android.view.View;

/**
 * Simple Interface to allow for Header/Footer Views to access methods of the
 * AdapterView
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Sets the given Empty View directly on the underlying AdapterView
	 * 
	 * @param emptyView
	 *            - View to be set as the Empty View
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * Calls the View's setEmptyView() method with the given Empty View
	 * 
	 * @param emptyView
	 *            - View to be set as the Empty View
	 */
	public void setEmptyView(View emptyView);

}
