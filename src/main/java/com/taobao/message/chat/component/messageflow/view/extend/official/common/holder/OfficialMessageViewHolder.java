/*
 * Holds the item view of an official-message row for a RecyclerView and exposes it through the
 * public view field.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.common.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class OfficialMessageViewHolder extends RecyclerView.ViewHolder {
    public View view;

    public OfficialMessageViewHolder(View view){
        super(view);
        this.view = view;
    }
}
