/*
 * Callback receiving a new sort value from WankeDataModel.notifySortChanged.
 */
package com.cyrarex.mobile.search.wanke.dao;

public interface WankeSortChangeListener {
	public void onSortChanged(String sort);
}
