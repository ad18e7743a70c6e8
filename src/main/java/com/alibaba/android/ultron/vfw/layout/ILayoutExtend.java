package com.alibaba.android.ultron.vfw.layout;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.vfw.adapter.RecyclerViewAdapter;
import com.alibaba.android.ultron.vfw.core.DataSource;
import com.alibaba.android.ultron.vfw.core.ViewEngine;

/**
 * Lets a page lay its body out its own way: when useCustomLayout is true the view engine takes the layout
 * manager and adapter from here and hands the body to rebuildBody.
 */
public interface ILayoutExtend {
    RecyclerView.LayoutManager getLayoutManager(Context context);

    RecyclerViewAdapter getRecyclerViewAdapter();

    void init(ViewEngine viewEngine);

    void rebuildBody(DataSource dataSource);

    boolean useCustomLayout();
}
