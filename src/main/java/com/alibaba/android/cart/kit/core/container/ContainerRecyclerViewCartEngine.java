package com.alibaba.android.cart.kit.core.container;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.Configuration;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.ICartView;
import com.alibaba.android.cart.kit.core.recycler.RecyclerCartAdapter;
import com.alibaba.android.cart.kit.utils.Preconditions;

/**
 * Cart engine whose adapter is a container-managed recycler adapter.
 */
public class ContainerRecyclerViewCartEngine extends AbsCartEngine<ContainerRecyclerAdapterWrapper,
    ICartAdapterView<ContainerRecyclerAdapterWrapper>> {
    /**
     * Instantiates a new cart engine.
     *
     * @param context  the current Activity
     * @param viewHolder the cart view
     */
    public ContainerRecyclerViewCartEngine(@NonNull Activity context, @NonNull ICartView viewHolder) {
        super(context, viewHolder);
    }

    /**
     * Instantiates a new cart engine.
     *
     * @param cfg the configuration
     */
    public ContainerRecyclerViewCartEngine(@NonNull Configuration cfg) {
        super(cfg);
    }

    @Override
    public ContainerRecyclerAdapterWrapper onCreateAdapter() {
        // The container config must be set before the adapter is created; this check stops
        // creation when it is null.
        Preconditions.checkNotNull(mContainerConfig, "ContainerManager.IContainerConfig must not be null!");
        // The engine's own RecyclerCartAdapter becomes the inner adapter that the container
        // manager drives.
        ContainerManager containerManager = new ContainerManager(new RecyclerCartAdapter(this),null, this,
            mContainerConfig);
        // The manager is registered on the engine before the wrapper that uses it is built.
        setContainerManager(containerManager);
        ContainerRecyclerAdapterWrapper adapter = new ContainerRecyclerAdapterWrapper(containerManager, this);
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
