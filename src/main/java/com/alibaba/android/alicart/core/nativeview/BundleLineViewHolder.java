/*
 * Subclasses the framework's divider holder without changes and adds a static CREATOR so the cart
 * can register this class by factory.
 */
package com.alibaba.android.alicart.core.nativeview;

import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder;
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator;

/**
 * The cart's divider between cards: the view framework's divider row.
 */
public class BundleLineViewHolder extends com.alibaba.android.ultron.vfw.viewholder.BundleLineViewHolder {
    /**
     * Each create call builds a new holder bound to the given engine.
     */
    public static final IViewHolderCreator CREATOR = new IViewHolderCreator() {
        @Override
        public AbsViewHolder create(ViewEngine engine) {
            return new BundleLineViewHolder(engine);
        }
    };

    public BundleLineViewHolder(ViewEngine engine) {
        super(engine);
    }
}
