/*
 * Binds each home row through the base adapter, then gives its view new staggered-grid layout
 * params that make it span every column or just one.
 */
package com.taobao.etao.app.home.v8;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.adapter.CommonRecyclerAdapter;
import com.taobao.etao.common.holder.CommonFootViewHolder;
import com.taobao.etao.common.holder.CommonRecyclerViewHolder;

public class HomeWaterFullAdapter extends CommonRecyclerAdapter {

    public static transient volatile IpChange $ipChange;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        IpChange ipChange = $ipChange;
        if ((ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onBindViewHolder.(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V", new Object[]{this, viewHolder, new Integer(i)});
            return;
        }

        super.onBindViewHolder(viewHolder, i);
        CommonRecyclerViewHolder holder = (CommonRecyclerViewHolder) viewHolder;
        // Rows span all columns by default, including when mItemInfo is null; a non-null mItemInfo
        // with spanSize 20 keeps full span, and any other size gives one column.
        boolean isFullSpan = true;
        if (mItemInfo != null) {
            if (mItemInfo.spanSize == 20) {
                isFullSpan = true;
            }else{
                isFullSpan = false;
            }
        }
        // New params replace any previous ones on every bind.
        StaggeredGridLayoutManager.LayoutParams itemParams = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
        // Footer holders always span the full width, whatever spanSize says.
        if (holder.mBaseViewHolder instanceof CommonFootViewHolder) {
            isFullSpan = true;
        }
        itemParams.setFullSpan(isFullSpan);
        holder.itemView.setLayoutParams(itemParams);
    }

}
