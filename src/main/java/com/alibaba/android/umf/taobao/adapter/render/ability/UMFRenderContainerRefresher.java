package com.alibaba.android.umf.taobao.adapter.render.ability;

import androidx.annotation.NonNull;

import com.alibaba.android.umf.taobao.adapter.render.view.layout.UMFRenderContainerAdapter;

/**
 * Redraws a render container's list with the adapter's current data (after templates came, say).
 */
public class UMFRenderContainerRefresher {

    public void refresh(@NonNull UMFRenderContainerAdapter adapter) {
        adapter.setData(new java.util.ArrayList<>(adapter.getData()));
        adapter.notifyDataSetChanged();
    }
}
