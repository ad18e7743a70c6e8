/*
 * Abstract RecyclerView holder for one message row that wraps an inner content holder of type VH
 * inside a RelativeLayout content area; subclasses store and expose both the inner holder and that
 * layout.
 */
package com.taobao.message.chat.component.messageflow.base;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseMessageViewHolder<VH extends RecyclerView.ViewHolder> extends RecyclerView.ViewHolder {

    public BaseMessageViewHolder(View itemView) {
        super(itemView);
    }

    public abstract VH getInnerContentVH();

    public abstract RelativeLayout getContentView();

    public abstract void setInnerContentVH(VH viewHolder);

}
