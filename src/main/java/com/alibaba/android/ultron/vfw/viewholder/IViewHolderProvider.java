package com.alibaba.android.ultron.vfw.viewholder;

import android.view.ViewGroup;

import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * Makes and fills the rows of one kind of container (native, template ...).
 */
public interface IViewHolderProvider {
    int getItemViewType(IDMComponent component);

    RecyclerViewHolder createViewHolder(ViewGroup parent, int viewType);

    void bindData(RecyclerViewHolder holder, IDMComponent component);

    void destroy();
}
