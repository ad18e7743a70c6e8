/*
 * Plain RecyclerView holder for the loading row, keeping its root view in a public field.
 */
package com.taobao.message.chat.message.loading;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LoadingViewHolder extends RecyclerView.ViewHolder {

    public View itemView;
    public LoadingViewHolder(View view) {
        super(view);
        this.itemView = view;
    }
}
