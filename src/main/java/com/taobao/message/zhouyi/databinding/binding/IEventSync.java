package com.taobao.message.zhouyi.databinding.binding;

import android.view.View;

import com.taobao.message.zhouyi.databinding.support.BindContext;

/**
 * Hooks a view's listener for one event name, to post the event on the view model's bus.
 */
public interface IEventSync {

    void bindEvent(View view, String event, BindContext bindContext);
}
