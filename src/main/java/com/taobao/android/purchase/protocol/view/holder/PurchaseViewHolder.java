/*
 * Base for views that render one Component: subclasses build the view in makeView() and fill it in
 * bindData(), while this class keeps the component, context and view. makeView(Object) must run
 * before bindData(Component), because visibility and enabled state are applied to the stored view
 * and are skipped while it is null. Each bind replaces the component and runs the subclass
 * bindData. It then hides the view when the status is HIDDEN and disables it when the status is
 * DISABLE.
 */
package com.taobao.android.purchase.protocol.view.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.purchase.protocol.event.EventLinker;
import com.taobao.android.trade.protocol.TradeViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;

/**
 * 描述: 视图层的抽象类
 */
public abstract class PurchaseViewHolder implements TradeViewHolder<Component, Object> {

    public Component component;

    public Context context;

    public View view;

    public PurchaseViewHolder(Context context) {
        this.context = context;
    }

    /**
     * 抽象方法,返回一个当前组建的view
     */
    public abstract View makeView();

    public abstract void bindData();

    @Override
    public View makeView(Object parent) {
        View convertView = makeView();
        //在创建View对象之后一定要将对应的Viewholder与事件进行绑定，以实现事件的响应并可以进行事件的分发
        view = convertView;
        EventLinker.linkEventSource(context, this);
        // With a ViewGroup parent, the built view is added to fill it, and the parent then becomes
        // the stored view and the return value, so later visibility and enabled changes act on the
        // parent.
        if (parent != null && parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The identity check stops a subclass that returned the parent itself from being added
            // to itself.
            if (group != view) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                group.addView(view, layoutParams);
                view = group;
            }
        }
        return view;
    }

    @Override
    public boolean bindData(Component obj) {

        this.component = obj;
        bindData();
        setStatus();
        // Always reports success.
        return true;
    }

    public void setStatus() {
        //调整VISIBILITY
        setVisible();
        //调整ENABLED
        setEnabled();
    }

    /**
     * 根据组建中的标签设置View的显示与隐藏
     */
    private void setVisible() {

        if (view == null || component == null) {
            return;
        }
        //获取 ComponentStatus
        ComponentStatus componentTagStatus = component.getStatus();
        boolean result = (componentTagStatus == ComponentStatus.HIDDEN);
        // Any status other than HIDDEN leaves the view visible, so a DISABLE component shows but
        // is disabled.
        view.setVisibility(result ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置是否Enable
     */
    public void setEnabled() {

        if (view == null) {
            return;
        }

        view.setEnabled(isEnabled());
    }

    /**
     * 判断该组建可用
     */
    public boolean isEnabled() {
        // With no component bound, setEnabled disables the view.
        if (component == null) {
            return false;
        }
        //默认是可用的.
        boolean result = true;
        if (component.getStatus() == ComponentStatus.DISABLE) {
            result = false;
        }
        return result;
    }
}
