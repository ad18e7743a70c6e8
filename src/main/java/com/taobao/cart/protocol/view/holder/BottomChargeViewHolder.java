/*
 * Fixed holder that takes a component list and records its visibility, starting from GONE.
 */
package com.taobao.cart.protocol.view.holder;

import android.content.Context;
import android.view.View;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.List;

public abstract class BottomChargeViewHolder extends FixedViewHolder{

    private int visible = View.GONE;

    public BottomChargeViewHolder(Context context) {
        super(context);
    }

    public int getVisible() {
        return visible;
    }

    /**
     * Stores the value and applies it to the parent, so setParent must have been called first.
     */
    public void setVisible(int visible) {
        this.visible = visible;
        parent.setVisibility(visible);
    }

    public abstract void setComponentList(List<Component> componentList);
}
