package com.alibaba.android.cart.kit.core.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.cart.kit.core.AbsCartViewHolder;

/**
 * RecyclerView holder wrapping a cart view holder.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * This stays null when the single-argument constructor is used.
     */
    public AbsCartViewHolder<? extends View, ? extends Object> mHolder;
    /**
     * Instantiates a new View holder.
     *
     * @param itemView the item view
     */
    public RecyclerViewHolder(View itemView) {
        // Without a cart holder, getInnerHolder returns null, so callers must check for it.
        super(itemView);
    }

    /**
     * Instantiates a new View holder.
     *
     * @param itemView the item view
     * @param holder the wrapped cart view holder
     */
    public RecyclerViewHolder(View itemView, AbsCartViewHolder<? extends View, ? extends Object> holder) {
        super(itemView);
        mHolder = holder;
    }

    public AbsCartViewHolder<? extends View, ? extends Object> getInnerHolder() {
        return mHolder;
    }
}
