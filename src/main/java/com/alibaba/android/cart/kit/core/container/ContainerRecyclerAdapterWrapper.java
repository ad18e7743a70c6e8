/*
 * Connects a RecyclerView to a ContainerManager. Count, view type, id, holder creation, binding
 * and attach/detach callbacks are all passed to the manager. setData and getData reach only the
 * manager's cart main container. The constructor also gives the same manager to the engine, so the
 * engine and this adapter work on one shared set of containers. When no manager is held, the null
 * checks give a count of 0, a type of -1 and the position as the id, but creating and binding
 * holders call the manager directly.
 */
package com.alibaba.android.cart.kit.core.container;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import android.view.ViewGroup;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.recycler.RecyclerViewHolder;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.List;

/**
 * The recycler adapter of the container engine: rows, types and holders come from the
 * ContainerManager, which spreads them over its containers (the cart main container among them).
 */
public class ContainerRecyclerAdapterWrapper extends RecyclerView.Adapter<RecyclerViewHolder> implements ICartAdapter {

    private ContainerManager mContainerManager;
    public AbsCartEngine<?, ? extends ICartAdapterView<?>> mEngine;

    /**
     * The engine is checked for null despite the annotation. When it is present, it is told of the
     * manager so its own work uses the same containers as this adapter.
     */
    public ContainerRecyclerAdapterWrapper(@NonNull ContainerManager containerManager, @NonNull AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {
        mContainerManager = containerManager;
        mEngine = engine;
        if (mEngine != null) {
            mEngine.setContainerManager(mContainerManager);
        }
    }

    @Override
    public void setData(List<Component> components) {
        // Data goes only to the main container; the other containers keep their rows. With no main
        // container the call does nothing.
        if (mContainerManager != null && mContainerManager.getCartMainContainer() != null) {
            mContainerManager.getCartMainContainer().setData(components);
        }
    }

    @Override
    public List<Component> getData() {
        if (mContainerManager != null && mContainerManager.getCartMainContainer() != null) {
            return mContainerManager.getCartMainContainer().getData();
        }
        // Without a main container the result is null, not an empty list.
        return null;
    }

    @Override
    public int getItemCount() {
        return mContainerManager != null ? mContainerManager.getItemCount() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return mContainerManager != null ? mContainerManager.getItemViewType(position) : -1;
    }

    @Override
    public long getItemId(int position) {
        // When no manager is held, the position itself serves as the stable id.
        return mContainerManager != null ? mContainerManager.getItemId(position) : position;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is no null check here, so a manager must be present by the time rows are created
        // or bound.
        return mContainerManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        mContainerManager.onBindViewHolder(holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // super runs first; the manager then hears of the attach so it can track the RecyclerView.
        if (mContainerManager != null) {
            mContainerManager.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mContainerManager != null) {
            mContainerManager.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerViewHolder holder) {
        // Window attach and detach go straight to the manager without calling super.
        if (mContainerManager != null) {
            mContainerManager.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerViewHolder holder) {
        if (mContainerManager != null) {
            mContainerManager.onViewDetachedFromWindow(holder);
        }
    }
}
