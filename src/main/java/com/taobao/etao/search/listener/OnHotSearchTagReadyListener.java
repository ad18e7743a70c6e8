/*
 * Callback taking a SearchHotTagEvent; SearchHistoryHotSuggestHandler forwards each such event
 * here.
 */
package com.taobao.etao.search.listener;

import com.taobao.etao.search.event.SearchHotTagEvent;

public abstract interface OnHotSearchTagReadyListener
{
  public abstract void onHotSearchTagReady(SearchHotTagEvent paramSearchHotTagEvent);
}
