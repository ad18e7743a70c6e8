/*
 * Shows a list of Component objects in an Android list view and leaves the view types and the
 * holder choice to subclasses. getView asks getViewHolder for a holder only when no recycled view
 * is supplied. It stores that holder in the view's tag and rebinds it to whichever component holds
 * the position. getCount treats a null list as empty, but getItem and getView index the list
 * directly, so they expect the list constructor or setDataSource to have supplied it first.
 */
package com.taobao.android.purchase.protocol.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

import java.util.List;

/**
 * 描述: 界面适配抽象类
 */
public abstract class PurchaseAbstractAdapter extends BaseAdapter {

    public List<Component> components;

    public Context context;

    public PurchaseAbstractAdapter(List<Component> components, Context context) {
        this.context = context;
        this.components = components;
    }

    /**
     * Leaves components null until setDataSource is called, and getCount reports 0 meanwhile.
     */
    public PurchaseAbstractAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置数据源
     */
    public void setDataSource(List<Component> mDataSource) {
        this.components = mDataSource;
    }

    @Override
    public Object getItem(int position) {
        return components.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the item's place in the list rather than the
        // component.
        return position;
    }

    @Override
    public abstract int getViewTypeCount();

    @Override
    public abstract int getItemViewType(int pos);

    @Override
    public int getCount() {
        return components != null ? components.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PurchaseViewHolder purchaseViewHolder;
        View view;
        // A recycled view already carries its holder in its tag, so a holder is created and
        // inflated only for new views. Android only hands back a convertView of the same item view
        // type, which keeps the tag's holder type matched.
        if (convertView == null) {
            purchaseViewHolder = getViewHolder(position);
            // Passing no parent makes the holder return its own view unwrapped.
            view = purchaseViewHolder.makeView(null);
            view.setTag(purchaseViewHolder);
        } else {
            view = convertView;
            purchaseViewHolder = (PurchaseViewHolder) view.getTag();
        }
        // Binding runs for new and recycled views alike, so the holder always shows the component
        // at the current position.
        purchaseViewHolder.bindData(components.get(position));
        return view;

    }

    /**
     * 根据pos位置获取不同的ViewHolder
     */
    public abstract PurchaseViewHolder getViewHolder(int pos);
}
