/*
 * Wraps exactly one concrete cart adapter, either a list-style CartAdapter or a
 * RecyclerCartAdapter, and forwards ICartAdapter calls to it. The constructor that is used fixes
 * mType. The switch-based methods pick their delegate from mType, while the other methods test
 * which adapter field is non-null. The unused field stays null for the object's lifetime, so
 * list-only calls return null in recycler mode and recycler-only calls do nothing or return null
 * in list mode. Refresh requests skip the delegate and go to the adapter of the inherited mEngine.
 */
package com.alibaba.android.cart.kit.core.container;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.list.CartAdapter;
import com.alibaba.android.cart.kit.core.recycler.RecyclerCartAdapter;
import com.alibaba.android.cart.kit.core.recycler.RecyclerViewHolder;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.HashMap;
import java.util.List;

public class CartMainContainer extends BaseContainer implements ICartAdapter {

    public static final String KEY = "Main_Container";

    /**
     * Records which kind of delegate the constructor received.
     */
    public enum AdapterType {
        LISTVIEW,
        RECYCLERVIEW
    }

    /**
     * Set once by a constructor and never changed, so it is never null after construction.
     */
    private AdapterType mType;
    private RecyclerCartAdapter mRecyclerAdapter;
    private CartAdapter mListAdapter;

    /**
     * Recycler mode: mListAdapter stays null, so getItem and getView return null.
     */
    public CartMainContainer(RecyclerCartAdapter adapter) {
        this.mRecyclerAdapter = adapter;
        mType = AdapterType.RECYCLERVIEW;
    }

    /**
     * List mode: mRecyclerAdapter stays null, so the view-holder methods return null or do
     * nothing.
     */
    public CartMainContainer(CartAdapter adapter) {
        this.mListAdapter = adapter;
        mType = AdapterType.LISTVIEW;
    }

    @Override
    public Object getInnerAdapter() {
        // The default branch cannot be reached, because both constructors assign mType.
        switch (mType) {
            case LISTVIEW:
                return mListAdapter;
            case RECYCLERVIEW:
                return mRecyclerAdapter;
            default:
                break;
        }
        return null;
    }

    @Override
    public void setData(List<Component> components) {
        switch (mType) {
            case LISTVIEW:
                // The delegate is dereferenced without a check, so the constructor argument must
                // be non-null.
                mListAdapter.setData(components);
                break;
            case RECYCLERVIEW:
                mRecyclerAdapter.setData(components);
                break;
            default:
                break;
        }
    }

    @Override
    public List<Component> getData() {
        switch (mType) {
            case LISTVIEW:
                return mListAdapter.getData();
            case RECYCLERVIEW:
                return mRecyclerAdapter.getData();
            default:
                break;
        }
        return null;
    }

    @Override
    public void notifyDataSetChanged() {
        // Refreshes the engine's adapter rather than this container's delegate. It does nothing
        // when the engine or its adapter is null.
        if (mEngine != null && mEngine.getAdapter() != null) {
            mEngine.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int groupPosition, int position) {
        // Only groupPosition indexes the list adapter and position is ignored. In recycler mode
        // this always returns null.
        if (mListAdapter != null) {
            return mListAdapter.getItem(groupPosition);
        }
        return null;
    }

    @Override
    public long getItemId(int groupPosition, int position) {
        if (mListAdapter != null) {
            mListAdapter.getItemId(groupPosition);
        }
        // The id is always groupPosition, whatever the list adapter reports, so groupPosition 3
        // gives id 3.
        return groupPosition;
    }

    @Override
    public int getItemCount() {
        switch (mType) {
            case LISTVIEW:
                // The list adapter reports its size through getCount, while the recycler adapter
                // uses getItemCount.
                return mListAdapter.getCount();
            case RECYCLERVIEW:
                return mRecyclerAdapter.getItemCount();
            default:
                break;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int groupPosition, int position) {

        switch (mType) {
            case LISTVIEW:
                // The view type depends only on groupPosition, and the child position is not
                // passed on.
                return mListAdapter.getItemViewType(groupPosition);
            case RECYCLERVIEW:
                return mRecyclerAdapter.getItemViewType(groupPosition);
            default:
                break;
        }
        return 0;
    }

    @Override
    public View getView(int groupPosition, View view, ViewGroup parent, int childViewType) {
        // The view comes only from the list adapter, and childViewType is ignored.
        if (mListAdapter == null) {
            return null;
        }
        return mListAdapter.getView(groupPosition, view, parent);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder viewHolder = null;
        // Stays null in list mode, so the caller receives no holder.
        if (mRecyclerAdapter != null) {
            viewHolder = mRecyclerAdapter.onCreateViewHolder(parent, viewType);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int groupPosition, int position) {
        if (mRecyclerAdapter != null) {
            // The holder is bound by groupPosition alone.
            mRecyclerAdapter.onBindViewHolder(holder, groupPosition);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The base container is told first, then the delegate. The same order is used by the three
        // lifecycle methods below.
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public boolean checkHolderType(int viewType) {
        // Always false, so this container claims no view type.
        return false;
    }

    /**
     * This method, registerComponentToVHIndexer and requestData are empty here and do nothing when
     * called.
     */
    @Override
    public void configContainer() {

    }

    @Override
    public void registerComponentToVHIndexer() {

    }

    @Override
    public void requestData(HashMap<String, Object> config) {

    }
}
