/*
 * Base view for extension cells: subclasses build their layout in makeView and fill it in
 * bindData, which bindComponent calls after storing the Component.
 */
package com.taobao.android.purchase.kit.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public abstract class PurchaseExtView extends LinearLayout {

    public Context context;
    public Component component;

    public PurchaseExtView(Context context) {
        super(context);
        this.context = context;
        // This runs inside the constructor, before any subclass field initializers, so makeView
        // cannot rely on subclass fields; its return value is ignored.
        makeView();
    }

    public PurchaseExtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        makeView();
    }

    public PurchaseExtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        makeView();
    }

    public abstract View makeView();

    public void bindComponent(Component component) {
        // The component is stored first so bindData can read it.
        this.component = component;
        bindData();
    }

    public abstract void bindData();

}
