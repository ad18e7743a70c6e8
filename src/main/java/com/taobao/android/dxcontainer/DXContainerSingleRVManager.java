/*
 * Pairs one list view with its own view type generator, so view type numbers are kept separately
 * for each list. refresh4UpdateTemplates rebinds every item through the list's adapter, and does
 * nothing until a list with an adapter has been set.
 */
package com.taobao.android.dxcontainer;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 容器中一个列表 (主列表或一个 tab) 的管理: 列表、它的 viewType 分配.
 */
public class DXContainerSingleRVManager extends DXContainerBaseClass {

    private final DXContainerViewTypeGenerator viewTypeGenerator = new DXContainerViewTypeGenerator();
    private RecyclerView recyclerView;

    public DXContainerSingleRVManager(DXContainerEngineContext engineContext) {
        super(engineContext);
    }

    public DXContainerViewTypeGenerator getViewTypeGenerator() {
        return viewTypeGenerator;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 模板有更新 (下载完成或降级) 后重新绑定整个列表
     */
    public void refresh4UpdateTemplates() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            // A full data-set change, because any item may use a template that has changed.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
