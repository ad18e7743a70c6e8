/*
 * Defines the contract for a pull-to-refresh container, covering color scheme, refreshing state,
 * enabling, listener callbacks, creation through a factory, and access to its ViewGroup.
 */
package com.taobao.pha.core.phacontainer.pullrefresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface IPullRefreshLayout {

  /**
   * Interface fields are implicitly final; these are the two values meant for setColorScheme.
   */
  public static int COLOR_SCHEME_LIGHT = 0;
  public static int COLOR_SCHEME_DARK = 1;

  void setColorScheme(int colorScheme);

  /**
   * Takes a boxed Integer, so null can be passed.
   */
  void setBackgroundColor(Integer color);

  public void setAutoRefreshing(boolean autoRefresh);

  public void setAutoRefreshingDuration(long duration);

  public void setRefreshing(boolean refreshing);
  public void enablePullRefresh(boolean enable);

  public void setListener(IPullRefreshListener listener);
  public void setEnabled(boolean enabled);

  interface IPullRefreshListener {

    void onRefresh();

    /**
     * Lets the listener report whether the child can still scroll upward within the given parent.
     */
    boolean canChildScrollUp(ViewGroup view, @NonNull View child);
  }

  interface IPullRefreshLayoutFactory {
    public IPullRefreshLayout createPullRefreshLayout(Context context);
  }

  /**
   * Exposes the layout itself as a ViewGroup.
   */
  public ViewGroup getView();
}
