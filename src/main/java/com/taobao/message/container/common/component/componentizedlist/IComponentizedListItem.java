package com.taobao.message.container.common.component.componentizedlist;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.container.common.component.IComponentized;

/**
 * A component that supplies rows of a ComponentizedListAdapter: it picks a view type for its
 * value object, creates the holder for that type and binds the value into it.
 */
public interface IComponentizedListItem<VO, PROPS> extends IComponentized<PROPS> {

    int getItemViewType(VO vo, @NonNull ItemViewTypeHelper helper);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(RecyclerView.ViewHolder holder, VO vo, int position);

    /**
     * Hands out the list's view types, so that items of different components never share one.
     */
    interface ItemViewTypeHelper {
        int allocateItemType();

        int getItemType();
    }
}
