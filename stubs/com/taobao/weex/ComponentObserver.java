/*
 * Stand-in for the weex engine's component lifecycle observer (outside SDK): told when a component
 * of a page is created, gets its view, and is about to be destroyed.
 */
package com.taobao.weex;

import android.view.View;

import com.taobao.weex.ui.component.WXComponent;

public interface ComponentObserver {

    void onCreate(WXComponent component);

    void onPreDestory(WXComponent component);

    void onViewCreated(WXComponent component, View view);
}
