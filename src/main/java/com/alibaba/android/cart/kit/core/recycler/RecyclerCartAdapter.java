/*
 * Shows a flat list of components in a RecyclerView. Each row's view type is found by the engine's
 * view holder indexer from the component's runtime class, and the indexer builds the inner
 * AbsCartViewHolder for that type, which RecyclerViewHolder wraps. Bind, recycle and attach/detach
 * are passed to the inner holder as bind, unbind and setHolderShowing. setData replaces the list
 * and then notifies whichever adapter the engine currently holds.
 */
package com.alibaba.android.cart.kit.core.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderIndexer;
import com.alibaba.android.cart.kit.utils.Preconditions;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * The recycler counterpart of CartAdapter: one row per component, the holder made by the
 * engine's view holder indexer from the component's class.
 */
public class RecyclerCartAdapter extends RecyclerView.Adapter<RecyclerViewHolder> implements ICartAdapter {
    /**
     * This list is owned by the adapter: setData copies the elements into it, and getData returns
     * this live list.
     */
    public List<Component> mComponents;
    public IViewHolderIndexer mVHIndexer;
    public AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;

    public RecyclerCartAdapter(@NonNull AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine) {
        mComponents = new ArrayList<Component>();
        mEngine = engine;
        // The view holder indexer must be registered with the engine before this adapter is made.
        mVHIndexer = engine.getService(IViewHolderIndexer.class);
        // Throws NullPointerException with this message when the engine has no indexer service, so
        // construction fails early.
        Preconditions.checkNotNull(mVHIndexer, "IViewHolderIndexer must not be null, have you ever registered one?");
    }

    public IViewHolderIndexer getVHIndexer() {
        return mVHIndexer;
    }

    @Override
    public void setData(List<Component> data) {
        // Clearing first means null or empty data leaves no rows; for example, setData(null) makes
        // getItemCount() return 0.
        mComponents.clear();
        if (data != null && data.size() > 0) {
            mComponents.addAll(data);
        }
        // As in CartAdapter, the engine's current adapter is the one notified.
        if (mEngine == null || mEngine.getAdapter() == null) {
            return;
        }
        // Notifies the engine's current adapter, which need not be this object. If the engine has
        // none, the list changes without a refresh.
        mEngine.getAdapter().notifyDataSetChanged();
    }

    @Override
    public List<Component> getData() {
        return mComponents;
    }

    @Override
    public int getItemCount() {
        return mComponents != null ? mComponents.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is keyed by the component's runtime class, not by the instance, so the indexer
        // must hold an entry for that exact class.
        return mVHIndexer.type(mComponents.get(position).getClass());
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null holder means the indexer has no factory for this view type.
        AbsCartViewHolder<? extends View, ?> holder = mVHIndexer.create(viewType, mEngine, parent);
        if (holder != null) {
            return new RecyclerViewHolder(holder.createView(parent), holder);
        }
        // A type without a holder gets an empty row that binds nothing.
        View gone = new View(mEngine.getContext());
        // The view is GONE so the row takes no layout space. It has no inner holder, so bind,
        // recycle and attach skip it.
        gone.setVisibility(View.GONE);
        return new RecyclerViewHolder(gone);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        AbsCartViewHolder<? extends View, ?> inner = holder.getInnerHolder();
        if (inner != null) {
            // The position indexes mComponents, so the list must not change between counting and
            // binding without a notify.
            inner.bind(mComponents.get(position));
        }
    }

    @Override
    public void onViewRecycled(RecyclerViewHolder holder) {
        AbsCartViewHolder<? extends View, ?> inner = holder.getInnerHolder();
        if (inner != null) {
            // Lets the inner holder drop what it bound before the row is reused for another
            // component.
            inner.unbind();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerViewHolder holder) {
        AbsCartViewHolder<? extends View, ?> inner = holder.getInnerHolder();
        if (inner != null) {
            // Shown only while attached to the window; onViewDetachedFromWindow resets the flag to
            // false.
            inner.setHolderShowing(true);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerViewHolder holder) {
        AbsCartViewHolder<? extends View, ?> inner = holder.getInnerHolder();
        if (inner != null) {
            inner.setHolderShowing(false);
        }
    }
}
