/*
 * Maps each purchase component to a view type through PurchaseViewFactory, and builds the holder
 * for a position by handing that position's type back to the factory; a null component list or a
 * position past its end falls back to type 33.
 */
package com.taobao.android.purchase.kit.view.adapter;

import android.content.Context;

import com.taobao.android.purchase.kit.view.PurchaseViewFactory;
import com.taobao.android.purchase.protocol.view.adapter.PurchaseAbstractAdapter;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;

public class PurchaseAdapter extends PurchaseAbstractAdapter {

    public PurchaseAdapter(Context context) {
        super(context);
    }

    @Override
    public PurchaseViewHolder getViewHolder(int posion) {
        return PurchaseViewFactory.make(this.context, getItemViewType(posion));
    }

    @Override
    public int getItemViewType(int position) {
        if (components != null && position < components.size()) {
            return PurchaseViewFactory.getItemViewType(components.get(position));
        }
        // view type used when there is no component for this position
        return 33;
    }

    @Override
    public int getViewTypeCount() {
        // The fallback type 33 lies inside these 35 reported types, so it is counted like any type
        // the factory returns.
        return 35;
    }
}
