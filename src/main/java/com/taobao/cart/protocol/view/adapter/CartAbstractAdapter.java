/*
 * Base list adapter that shows Components as rows through CartBaseViewHolder subclasses. getView
 * builds a holder and its view on first use, or takes the holder back from a recycled view's tag.
 * It then pushes the edit flag and binds the component at that position, while subclasses supply
 * the view types and holders.
 */
package com.taobao.cart.protocol.view.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.List;

public abstract class CartAbstractAdapter extends BaseAdapter {

    protected Context context;

    protected List<Component> components;

    private boolean isEdit;

    /**
     * Keeps the first holder seen at each position; it is cleared whenever a list is set.
     */
    public SparseArray<CartBaseViewHolder> viewHolderSparseArray = new SparseArray<>();

    public CartAbstractAdapter(Context context) {
        this.context = context;
    }

    public abstract int getViewTypeCount();

    /**
     * Clears the cache because its positions refer to the old list.
     */
    public void setDataSource(List<Component> components) {
        this.components = components;
        viewHolderSparseArray.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return components.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return null != components ? components.size() : 0;
    }

    public abstract int getItemViewType(int position);

    public abstract CartBaseViewHolder getViewHolder(int type);

    public View getView(final int position, View convertView, ViewGroup parent) {
        CartBaseViewHolder viewHolder;
        if (convertView == null) {
            // For a new view, the holder builds it and is stored in its tag so that a recycled
            // view brings the same holder back.
            viewHolder = getViewHolder(position);
            convertView = viewHolder.makeView(null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CartBaseViewHolder) convertView.getTag();
        }
        // The edit flag is pushed before binding so that bindData and setStatus see it;
        // setIsEditStatus itself redraws nothing.
        viewHolder.setIsEditStatus(this.isEdit);
        viewHolder.bindData(components.get(position));
        if(viewHolderSparseArray.get(position) == null)
            viewHolderSparseArray.put(position, viewHolder);
        return convertView;
    }

    public void destroy() {
        
    }

    public void setIsEditStatus(boolean edit) {
        this.isEdit = edit;
    }

}
