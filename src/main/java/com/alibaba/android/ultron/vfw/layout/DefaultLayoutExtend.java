/*
 * Supplies a default ILayoutExtend that provides nothing of its own: it returns no layout manager
 * and no adapter, reports useCustomLayout as false, and its init and rebuildBody hooks do nothing.
 * Each method first forwards to the static $ipChange handler when it is set, passing the instance
 * as the first dispatch argument and returning the handler's result for methods that have one.
 */
package com.alibaba.android.ultron.vfw.layout;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.vfw.adapter.RecyclerViewAdapter;
import com.alibaba.android.ultron.vfw.core.DataSource;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 默认的 LayoutExtend
 *
 * */

public class DefaultLayoutExtend implements ILayoutExtend{
    /**
     * Checked at the start of every method; it stays null unless calls are to be forwarded.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public RecyclerView.LayoutManager getLayoutManager(Context context) {
        // hot patch dispatch
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){
            return (RecyclerView.LayoutManager) change.ipc$dispatch("getLayoutManager.(Landroid/content/Context;)Landroidx/recyclerview/widget/RecyclerView$LayoutManager;",
                    new Object[]{this, context});
        }
        // Without a handler, this extension supplies no layout manager.
        return null;
    }

    @Override
    public RecyclerViewAdapter getRecyclerViewAdapter() {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){
            return (RecyclerViewAdapter) change.ipc$dispatch("getRecyclerViewAdapter.()Lcom/alibaba/android/ultron/vfw/adapter/RecyclerViewAdapter;",
                    new Object[]{this});
        }
        // Likewise supplies no adapter of its own.
        return null;
    }

    @Override
    public void init(ViewEngine viewEngine) {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){
            // Without a handler there is no setup, so the view engine is ignored.
            change.ipc$dispatch("init.(Lcom/alibaba/android/ultron/vfw/core/ViewEngine;)V", new Object[]{this, viewEngine});
        }
    }

    @Override
    public void rebuildBody(DataSource dataSource) {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){
            // The data source is ignored unless a handler is set.
            change.ipc$dispatch("rebuildBody.(Lcom/alibaba/android/ultron/vfw/core/DataSource;)V",
                    new Object[]{this, dataSource});
        }
    }

    @Override
    public boolean useCustomLayout() {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){
            return (Boolean) change.ipc$dispatch("useCustomLayout.()Z", new Object[]{this});
        }
        // Reports no custom layout, consistent with the null layout manager and adapter returned
        // above.
        return false;
    }
}
