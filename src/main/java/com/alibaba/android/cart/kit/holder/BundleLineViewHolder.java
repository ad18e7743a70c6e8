/*
 * Draws the separator lines of a cart bundle. onCreateView inflates the layout, onViewCreated
 * finds the three line views and onApplyStyle styles each one by name. Binding changes nothing, so
 * the look comes only from the layout and the styles. The nested Factory class and the FACTORY
 * constant build the same holder.
 */
package com.alibaba.android.cart.kit.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderFactory;
import com.alibaba.android.cart.kit.model.CartBundleLineComponent;
import com.alibaba.android.cart.kit.utils.StyleRender;
import com.taobao.etao.R;

public class BundleLineViewHolder extends AbsCartViewHolder<View, CartBundleLineComponent> {

    private View mTopLine1;
    private View mTopLine2;
    private View mBottomLine;

    public BundleLineViewHolder(@NonNull Context mContext, AbsCartEngine<?, ? extends ICartAdapterView<?>> cartEngine, Class<? extends CartBundleLineComponent> mClzComp) {
        super(mContext, cartEngine, mClzComp, BundleLineViewHolder.class);
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        return mLayoutInflater.inflate(R.layout.ab, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View holderView) {
        mTopLine1 = holderView.findViewById(R.id.aiq);
        mTopLine2 = holderView.findViewById(R.id.air);
        mBottomLine = holderView.findViewById(R.id.aip);
    }

    @Override
    public void onApplyStyle() {
        // The base styling runs first, and then each of the three lines gets its own named style.
        super.onApplyStyle();
        StyleRender.renderSingleView(mTopLine1, "bundleLine_top_line1");
        StyleRender.renderSingleView(mTopLine2, "bundleLine_top_line2");
        StyleRender.renderSingleView(mBottomLine, "bundleLine_bottom_line");
    }

    /**
     * The data component is not read; the lines look the same for every bundle.
     */
    @Override
    public void onBind(CartBundleLineComponent cartBundleLineComponent) {

    }

    /**
     * Builds the same holder as FACTORY, for code that needs its own factory instance instead of
     * the shared constant.
     */
    public static class Factory implements IViewHolderFactory<View, CartBundleLineComponent, BundleLineViewHolder> {

        @Override
        public BundleLineViewHolder create(Context mContext, AbsCartEngine cartEngine) {
            return new BundleLineViewHolder(mContext, cartEngine, CartBundleLineComponent.class);
        }

    }

    public static final IViewHolderFactory<View, CartBundleLineComponent, BundleLineViewHolder> FACTORY = new IViewHolderFactory<View, CartBundleLineComponent, BundleLineViewHolder>() {
        @Override
        public BundleLineViewHolder create(Context mContext, AbsCartEngine<?, ? extends ICartAdapterView<?>> cartEngine) {
            return new BundleLineViewHolder(mContext, cartEngine, CartBundleLineComponent.class);
        }
    };
}
