/*
 * Base class for panel view holders: subclasses supply makeView() and bindData(), and the
 * interface methods wrap them. makeView(View) builds the subclass view. When it is given a
 * different ViewGroup, it adds the view there filling the parent and returns that container
 * instead. bindData(Object) stores the component before calling the subclass bindData, so
 * subclasses read it from the component field.
 */
package com.taobao.android.purchase.ext.event.panel.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewHolder 基类
 */
public abstract class PurchaseViewHolder implements TradeViewHolder<Object, View> {

    public Object component;
    public View view;
    public Context context;

    public PurchaseViewHolder(Context context) {
        this.context = context;
    }

    /**
     * 构建View
     * @return View
     */
    public abstract View makeView();

    /**
     * 新建view实例；
     * 若传入的是另一个ViewGroup，则把新建的view添加到其中并返回该ViewGroup
     * @return view
     */
    @Override
    public View makeView(View bViewNull) {
        this.view = makeView();
        if (bViewNull != null && bViewNull instanceof ViewGroup) {
            ViewGroup myView = (ViewGroup) bViewNull;
            // Skips the add when the subclass returned the passed group itself, since a view
            // cannot be added to itself.
            if (myView != this.view) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                myView.addView(this.view, layoutParams);
                this.view = myView;
            }
        }
        return this.view;
    }

    /**
     * bind data
     * @param component component
     * @return success or not
     */
    @Override
    public boolean bindData(Object component) {
        this.component = component;
        bindData();
        return true;
    }

    /**
     * 绑定数据
     */
    public abstract void bindData();
}
