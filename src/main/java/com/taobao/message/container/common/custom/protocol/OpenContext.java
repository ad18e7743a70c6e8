/*
 * Gives components one entry point into their container: the host Activity, an identifier, the
 * start Bundle, a stream of PageLifecycle values, and registration of ObservableSources and
 * DisposableObservers under a name. Components are reached in two ways: getComponent returns an
 * Observable the caller must subscribe to, while the FromMemory and poll forms hand back an
 * IComponentized at once.
 */
package com.taobao.message.container.common.custom.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.layer.ILayerManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.observers.DisposableObserver;

/**
 * What a container offers the components it holds: the page, its parameters and lifecycle, the
 * other components (by name, id or info) and the layers.
 */
public interface OpenContext {
    Activity getContext();

    String getIdentifier();

    Bundle getParam();

    Observable<PageLifecycle> getPageLifecycle();

    <T> void registerObservable(String regName, ObservableSource<T> observable);

    <T> void registerObserver(String subName, DisposableObserver<T> disposableObserver);

    /**
     * Three lookup overloads: by protocol name, by protocol name narrowed to a component id, or by
     * a whole ComponentInfo. Results arrive only through a subscription.
     */
    Observable<IComponentized> getComponent(String protocolName);

    Observable<IComponentized> getComponent(String protocolName, String componentId);

    Observable<IComponentized> getComponent(ComponentInfo componentInfo);

    IComponentized getComponentFromMemory(String componentKey);

    IComponentized getComponentFromMemory(String componentKey, String bizId);

    IComponentized pollComponentFromMemory(String componentKey);

    IComponentized pollComponentFromMemory(String componentKey, String bizId);

    void layout(ViewGroup parent, View view, String name, String config);

    ILayerManager getLayerManager();
}
