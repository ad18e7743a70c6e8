/*
 * Base for component views: createView calls the subclass's onCreateView and keeps the result as
 * the root view, bindData forwards a component to onBindData, and onAppeared and onDisappeared
 * toggle the visibility flag.
 */
package com.alibaba.android.ultron.vfw.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * 描述: 组件视图ViewHolder的基类
 */
public abstract class AbsViewHolder {

    public ViewEngine mEngine;
    public View mRootView;
    public IDMComponent mComponent;
    public boolean isAppear;

    public AbsViewHolder(ViewEngine recyclerView) {
        this.mEngine = recyclerView;
    }

    abstract public View onCreateView(@Nullable ViewGroup parent);

    abstract public void onBindData(@NonNull IDMComponent component);

    /**
     * Stores the built view so getRootView can return it later.
     */
    final public View createView(@Nullable ViewGroup parent) {
        mRootView = onCreateView(parent);
        return mRootView;
    }

    /**
     * Does not store the component in mComponent.
     */
    final public void bindData(IDMComponent component) {
        onBindData(component);
    }

    public final View getRootView() {
        return mRootView;
    }

    public void onDestroy() {

    }

    public void onAppeared() {
        this.isAppear = true;
    }

    public void onDisappeared() {
        this.isAppear = false;
    }

    public boolean isAppear() {
        return isAppear;
    }
}
