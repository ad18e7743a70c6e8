/*
 * Callback interface whose one method receives a SearchFilterEvent from its caller.
 */
package com.taobao.etao.search.listener;

import com.taobao.etao.search.event.SearchFilterEvent;

public abstract interface OnSearchFilterReadyListener
{
  public abstract void onSearchFilter(SearchFilterEvent paramSearchFilterEvent);
}
