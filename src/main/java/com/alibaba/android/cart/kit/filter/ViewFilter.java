package com.alibaba.android.cart.kit.filter;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.Filter;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IFilter;
import com.alibaba.android.cart.kit.core.IViewHolderIndexer;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

/**
 * Keeps only the components that the engine has a view holder for, so that the adapter can show
 * every row it is given.
 */
public class ViewFilter extends Filter<Component> {

    public ViewFilter(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine, IFilter<Component> parent) {
        super(engine, parent);
    }

    @Override
    public boolean accept(Component node) {
        if (node == null || !super.accept(node)) {
            return false;
        }
        IViewHolderIndexer indexer = mEngine == null ? null : mEngine.mVHIndexer;
        // Before the indexer is prepared every row passes; the adapter decides then.
        return indexer == null || indexer.type(node.getClass()) != IViewHolderIndexer.INVALID;
    }
}
