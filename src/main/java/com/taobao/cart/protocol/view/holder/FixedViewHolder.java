/*
 * Holder whose layout is a given parent ViewGroup. makeView inflates the content into it, so
 * setParent must come before makeView.
 */
package com.taobao.cart.protocol.view.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class FixedViewHolder extends CartBaseViewHolder {

    protected ViewGroup parent;
    public FixedViewHolder(Context context) {
        super(context);
    }

    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    protected View makeView() {
        View child = inflateContentView();
        // If the content is the parent itself nothing is added; otherwise the content is added to
        // fill the parent.
        if(parent != child){
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(child,lp);
        }

        return parent;
    }

    protected abstract View inflateContentView();
}
