/*
 * Renders the footer row of a staggered-grid RecyclerView by making its item view span every
 * column; the footprint item passed in is not read.
 */
package com.taobao.sns.footprint;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class FootprintFooterViewHolder extends RecyclerView.ViewHolder {

    public FootprintFooterViewHolder(View itemView) {
        super(itemView);
    }

    public void render(FootprintDataModel.FootprintItem footprintItem) {
        // The cast assumes the RecyclerView uses a StaggeredGridLayoutManager; params can be null
        // before first layout, hence the match-parent width, wrap-content height fallback.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();
        if (null == layoutParams) {
            layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The footer always spans every column of the staggered grid
        layoutParams.setFullSpan(true);
        // Setting the params back is what applies them when new ones were created.
        itemView.setLayoutParams(layoutParams);
    }
}
