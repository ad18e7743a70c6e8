/*
 * Callback interface whose single method receives a SearchResultEvent from its holder.
 */
package com.taobao.etao.search.listener;

import com.taobao.etao.search.event.SearchResultEvent;

public abstract interface OnSearchResultReadyListener
{
  public abstract void onSearchResult(SearchResultEvent paramSearchResultEvent);
}
