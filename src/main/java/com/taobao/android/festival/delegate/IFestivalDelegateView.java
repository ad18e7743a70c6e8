package com.taobao.android.festival.delegate;

/**
 * A view that takes its look from the festival config: checkValid before it is registered, refreshView when the config changes.
 */
public interface IFestivalDelegateView {
    boolean checkValid();

    void refreshView();
}
