/*
 * Collects view holder factories keyed by component class. prepare, which takes no input, then
 * builds the IViewHolderIndexer that the engine and its adapters use.
 */
package com.alibaba.android.cart.kit.preparator;

import android.view.View;

import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.IPreparator;
import com.alibaba.android.cart.kit.core.IViewHolderFactory;
import com.alibaba.android.cart.kit.core.IViewHolderIndexer;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

/**
 * Holds the view holder factory of each component class.
 */
public interface IViewHolderIndexerPreparator extends IPreparator<IViewHolderIndexer, Void> {

    /**
     * Keys are exact component classes, matching the getClass() lookup that RecyclerCartAdapter
     * uses for view types.
     */
    void addViewHolderIndex(Class<? extends Component> key, IViewHolderFactory<? extends View, ? extends Component, ? extends AbsCartViewHolder<? extends View, ? extends Component>> factory);

    void removeViewHolderIndex(Class<? extends Component> key);
}
