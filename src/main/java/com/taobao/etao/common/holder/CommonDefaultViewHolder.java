/*
 * Plain RecyclerView holder that just wraps a view and adds no binding logic.
 */
package com.taobao.etao.common.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommonDefaultViewHolder extends RecyclerView.ViewHolder {
    public CommonDefaultViewHolder(View itemView) {
        super(itemView);
    }
}
