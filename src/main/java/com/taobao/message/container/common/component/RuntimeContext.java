/*
 * Wraps an OpenContext for a single component, passing page-level services (activity, identifier,
 * lifecycle, layer manager, observable registry, component lookup, layout) straight through to it.
 * It keeps its own parameter Bundle, ComponentInfo and component reference. The Bundle comes from
 * the wrapped context unless a non-null one is supplied. getParam never returns null, substituting
 * an empty Bundle.
 */
package com.taobao.message.container.common.component;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.custom.lifecycle.PageLifecycle;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.layer.ILayerManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.observers.DisposableObserver;

public class RuntimeContext implements OpenContext,Cloneable {

    /**
     * Can still be null when the wrapped context's getParam returned null; getParam hides that
     * from callers.
     */
    private Bundle param;
    private OpenContext openContext;
    private ComponentInfo info;

    public RuntimeContext(OpenContext openContext) {
        this.openContext = openContext;
        param = openContext.getParam();
    }

    public RuntimeContext(OpenContext openContext, Bundle param){
        this.openContext = openContext;
        if (param == null){
            this.param = openContext.getParam();
        }else{
            // Copies the caller's Bundle, so later puts or removes on the caller's Bundle do not
            // reach this context; setParam below stores the given Bundle without copying.
            this.param = new Bundle(param);
        }
    }
    public RuntimeContext(OpenContext openContext,ComponentInfo info){
        this.openContext = openContext;
        this.param = openContext.getParam();
        this.info = info;
    }

    /**
     * Null until setComponent is called; none of the constructors set it.
     */
    private IComponentized component;
    public void setComponent(IComponentized component){
        this.component = component;
    }
    public void setComponentInfo(ComponentInfo info){
        this.info = info;
    }
    public void setParam(Bundle param){
        // Null restores the wrapped context's params, matching the constructors' fallback.
        if (param == null){
            this.param = openContext.getParam();
        }else{
            this.param = param;
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Builds a fresh wrapper instead of calling super.clone, so the copy shares the
        // OpenContext, gets its own copy of a non-null param Bundle, and starts with null info and
        // component.
        return new RuntimeContext(this.openContext,this.param);
    }
    @Nullable
    public ComponentInfo getComponentInfo(){
        return info;
    }
    public IComponentized getComponent(){
        return component;
    }
    @Nullable
    public String getBizData(){
        // Null when no ComponentInfo was given, either at construction or through
        // setComponentInfo.
        return info == null?null:info.bizData;
    }
    @Override
    public Activity getContext() {
        return openContext.getContext();
    }

    @Override
    public String getIdentifier() {
        return openContext.getIdentifier();
    }

    @Override
    public Observable<PageLifecycle> getPageLifecycle(){
        return openContext.getPageLifecycle();
    }

    @Override
    public ILayerManager getLayerManager(){
        return openContext.getLayerManager();
    }

    @Override
    public <T> void registerObservable(String name,ObservableSource<T> observable){
        openContext.registerObservable(name,observable);
    }

    @Override
    public <T> void registerObserver(String name,DisposableObserver<T>observer){
        openContext.registerObserver(name,observer);
    }

    @NonNull
    @Override
    public Bundle getParam() {
        // Hands out a new empty Bundle on every call while param is null, so values put into it
        // are not kept.
        return param == null?new Bundle():param;
    }

    @Override
    public Observable<IComponentized> getComponent(String name) {
        return openContext.getComponent(name);
    }
    @Override
    public Observable<IComponentized> getComponent(String name, String componentVersion) {
        return openContext.getComponent(name,componentVersion);
    }
    @Override
    public Observable<IComponentized> getComponent(@NonNull ComponentInfo componentInfo) {
        return openContext.getComponent(componentInfo);
    }
    @Override
    public IComponentized getComponentFromMemory(String name) {
        return openContext.getComponentFromMemory(name);
    }
    @Override
    public IComponentized getComponentFromMemory(String name, String componentVersion) {
        return openContext.getComponentFromMemory(name,componentVersion);
    }
    @Override
    public IComponentized pollComponentFromMemory(String name) {
        return openContext.pollComponentFromMemory(name);
    }
    @Override
    public IComponentized pollComponentFromMemory(String name, String componentVersion) {
        return openContext.pollComponentFromMemory(name,componentVersion);
    }

    @Override
    public void layout(ViewGroup parent, View view, String layer, String scenceCode){
        openContext.layout(parent,view,layer,scenceCode);
    }
}
