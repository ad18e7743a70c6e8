/*
 * Pairs a RecyclerView item view with the CommonBaseViewHolder that built it, kept in the public
 * mBaseViewHolder field.
 */
package com.taobao.etao.common.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommonRecyclerViewHolder extends RecyclerView.ViewHolder {

    public CommonBaseViewHolder mBaseViewHolder;

    public CommonRecyclerViewHolder(View itemView, CommonBaseViewHolder baseViewHolder) {
        super(itemView);
        mBaseViewHolder = baseViewHolder;
    }
}
