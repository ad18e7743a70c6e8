/* Stand-in for the ultron view framework's RecyclerViewAdapter (outside SDK): the list adapter of a page's body; the
 * view engine's holder providers make and fill the rows. */
package com.alibaba.android.ultron.vfw.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder;
import com.alibaba.android.ultron.vfw.viewholder.ViewHolderProviderManager;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private final ViewEngine mViewEngine;
    private List<IDMComponent> mData = new ArrayList<>();

    public RecyclerViewAdapter(ViewEngine viewEngine) {
        mViewEngine = viewEngine;
    }

    public void setData(List<IDMComponent> data) {
        mData = data == null ? new ArrayList<IDMComponent>() : data;
    }

    public List<IDMComponent> getData() {
        return mData;
    }

    private ViewHolderProviderManager providers() {
        return mViewEngine.getViewHolderProviderManager();
    }

    @Override
    public int getItemViewType(int position) {
        return providers().getItemViewType(mData.get(position));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return providers().createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        providers().bindData(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
