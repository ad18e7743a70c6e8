/*
 * Callback taking a SearchHistoryEvent; SearchHistoryHotSuggestHandler forwards each such event
 * here.
 */
package com.taobao.etao.search.listener;

import com.taobao.etao.search.event.SearchHistoryEvent;

public abstract interface OnSearchHistoryReadyListener
{
  public abstract void onSearchHistoryReady(SearchHistoryEvent paramSearchHistoryEvent);
}
