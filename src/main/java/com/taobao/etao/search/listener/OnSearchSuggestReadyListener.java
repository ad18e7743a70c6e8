/*
 * Callback taking a SearchSuggestEvent; SearchHistoryHotSuggestHandler forwards each such event
 * here.
 */
package com.taobao.etao.search.listener;

import com.taobao.etao.search.event.SearchSuggestEvent;

public abstract interface OnSearchSuggestReadyListener
{
  public abstract void onSearchSuggest(SearchSuggestEvent paramSearchSuggestEvent);
}
