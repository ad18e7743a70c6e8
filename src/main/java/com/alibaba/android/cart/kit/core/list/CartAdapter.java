/*
 * Feeds cart components to an AbsListView through the engine's view-holder indexer, which maps
 * each component's class to a view type and creates holders. setData replaces the list and asks
 * the engine's adapter to refresh. getView creates or reuses a holder kept in the view's tag and
 * binds the component to it. onMovedToScrapHeap unbinds that holder when the list recycles the
 * view.
 */
package com.alibaba.android.cart.kit.core.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderIndexer;
import com.alibaba.android.cart.kit.utils.Preconditions;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that renders cart components through the registered view holders.
 */
public class CartAdapter extends BaseAdapter implements AbsListView.RecyclerListener, ICartAdapter {
    public List<Component> mComponents;
    public IViewHolderIndexer mVHIndexer;
    public AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;

    public CartAdapter(@NonNull AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine) {
        mComponents = new ArrayList<Component>();
        mEngine = engine;
        mVHIndexer = engine.getService(IViewHolderIndexer.class);
        // Failing here lets the type, count and view methods call the indexer without null checks.
        Preconditions.checkNotNull(mVHIndexer, "IViewHolderIndexer must not be null, have you ever registered one?");
    }

    public IViewHolderIndexer getVHIndexer() {
        return mVHIndexer;
    }


    @Override
    public void setData(List<Component> data) {
        // Clearing first means a null or empty argument leaves the adapter empty rather than
        // keeping stale items.
        mComponents.clear();
        if (data != null && data.size() > 0) {
            mComponents.addAll(data);
        }
        // The refresh goes through whatever adapter the engine holds; if it has none yet, the data
        // is stored but nothing is notified.
        if (mEngine == null || mEngine.getAdapter() == null) {
            return;
        }
        ICartAdapter adapter = mEngine.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public List<Component> getData(){
        return mComponents;
    }

    @Override
    public Object getItem(int position) {
        return mComponents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mComponents != null ? mComponents.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the component's runtime class, so components of the same class
        // can reuse each other's views.
        return mVHIndexer.type(mComponents.get(position).getClass());
    }

    @Override
    public int getViewTypeCount() {
        return mVHIndexer.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret;
        AbsCartViewHolder holder = null;
        if (convertView == null) {
            holder = mVHIndexer.create(getItemViewType(position), mEngine, parent);
            if (holder != null) {
                ret = holder.createView(parent);
                // Storing the holder under R.id.a lets a recycled convertView hand it back; when
                // the indexer returns no holder, a blank unbound View is shown instead.
                ret.setTag(R.id.a, holder);
            } else {
                ret = new View(mEngine.getContext());
            }
        } else {
            ret = convertView;
            if (convertView.getTag(R.id.a) != null) {
                holder = (AbsCartViewHolder) convertView.getTag(R.id.a);
            }
        }
        if (holder != null) {
            // Rebinding happens on every call, for both new and reused views.
            holder.bind(mComponents.get(position));
            ret = holder.getView();
        }
        return ret;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // Blank fallback views carry no tag, so they are skipped here.
        AbsCartViewHolder holder = (AbsCartViewHolder) view.getTag(R.id.a);
        if (holder != null) {
            holder.unbind();
        }
    }
}
