/*
 * Callback that receives the display mode chosen for the result list.
 */
package com.cyrarex.mobile.search.will.listmode;

public interface ListModeChangeHandler{
	public void onListViewModeChange(ListViewMode viewMode);
}
