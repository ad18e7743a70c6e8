/*
 * Routes three search event types to separate listeners. History events go to the history
 * listener, hot-tag events to the hot-tag listener, and suggestion events to the suggest listener.
 * There is one onEvent overload per event type, so a single handler serves all three. A listener
 * left null makes its events drop silently. The listeners are set only in the constructor and
 * never reassigned.
 */
package com.taobao.etao.search.listener;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.search.event.SearchHistoryEvent;
import com.taobao.etao.search.event.SearchHotTagEvent;
import com.taobao.etao.search.event.SearchSuggestEvent;
import com.taobao.sns.event.SimpleEventHandler;

public class SearchHistoryHotSuggestHandler
  extends SimpleEventHandler
{
  public static transient volatile IpChange $ipChange;
  /**
   * Any of these three may be null, and events of that type are then ignored.
   */
  private OnHotSearchTagReadyListener mHotListener;
  private OnSearchHistoryReadyListener mHistoryListener;
  private OnSearchSuggestReadyListener mSuggestListener;
  
  /**
   * The parameter order is hot, suggest, history, which differs from the field order above, so
   * callers must pass arguments in this order.
   */
  public SearchHistoryHotSuggestHandler(OnHotSearchTagReadyListener paramOnHotSearchTagReadyListener, OnSearchSuggestReadyListener paramOnSearchSuggestReadyListener, OnSearchHistoryReadyListener paramOnSearchHistoryReadyListener)
  {
    this.mHotListener = paramOnHotSearchTagReadyListener;
    this.mSuggestListener = paramOnSearchSuggestReadyListener;
    this.mHistoryListener = paramOnSearchHistoryReadyListener;
  }
  
  /**
   * When the hook is set, it takes the call and the listener is skipped.
   */
  public void onEvent(SearchHistoryEvent paramSearchHistoryEvent)
  {
    IpChange localIpChange = $ipChange;
    if ((localIpChange != null) && ((localIpChange instanceof IpChange)))
    {
      localIpChange.ipc$dispatch("onEvent.(Lcom/taobao/etao/search/event/SearchHistoryEvent;)V", new Object[] { this, paramSearchHistoryEvent });
      return;
    }
    // The field is read once into a local, which is both null-checked and called.
    OnSearchHistoryReadyListener localOnSearchHistoryReadyListener = this.mHistoryListener;
    if (localOnSearchHistoryReadyListener != null) {
      localOnSearchHistoryReadyListener.onSearchHistoryReady(paramSearchHistoryEvent);
    }
  }
  
  /**
   * Same pattern as the history overload, for hot-tag events.
   */
  public void onEvent(SearchHotTagEvent paramSearchHotTagEvent)
  {
    IpChange localIpChange = $ipChange;
    if ((localIpChange != null) && ((localIpChange instanceof IpChange)))
    {
      localIpChange.ipc$dispatch("onEvent.(Lcom/taobao/etao/search/event/SearchHotTagEvent;)V", new Object[] { this, paramSearchHotTagEvent });
      return;
    }
    OnHotSearchTagReadyListener localOnHotSearchTagReadyListener = this.mHotListener;
    if (localOnHotSearchTagReadyListener != null) {
      localOnHotSearchTagReadyListener.onHotSearchTagReady(paramSearchHotTagEvent);
    }
  }
  
  /**
   * Same pattern, for suggestion events.
   */
  public void onEvent(SearchSuggestEvent paramSearchSuggestEvent)
  {
    IpChange localIpChange = $ipChange;
    if ((localIpChange != null) && ((localIpChange instanceof IpChange)))
    {
      localIpChange.ipc$dispatch("onEvent.(Lcom/taobao/etao/search/event/SearchSuggestEvent;)V", new Object[] { this, paramSearchSuggestEvent });
      return;
    }
    OnSearchSuggestReadyListener localOnSearchSuggestReadyListener = this.mSuggestListener;
    if (localOnSearchSuggestReadyListener != null) {
      localOnSearchSuggestReadyListener.onSearchSuggest(paramSearchSuggestEvent);
    }
  }
  
  /**
   * No super method name is matched, so this always throws InstantReloadException.
   */
  public static Object ipc$super(SearchHistoryHotSuggestHandler paramSearchHistoryHotSuggestHandler, String methodName, Object... args)
  {
    try
    {
      methodName.hashCode();
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[] { methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/search/listener/SearchHistoryHotSuggestHandler" }));
    }
    catch (Throwable localThrowable)
    {
      throw rethrow$(localThrowable);
    }
  }
  
  /**
   * Rethrows the given Throwable without wrapping and never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable paramThrowable) throws T
  {
    throw (T) paramThrowable;
  }
}
