/*
 * Restyles an action bar row that the cart kit has already built, without creating one of its own.
 * It shrinks the expand-action container to zero width and swaps the title background once the
 * view is created. Binding and unbinding add nothing.
 */
package com.taobao.android.trade.cart.interceptor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.IViewHolderInterceptor;
import com.alibaba.android.cart.kit.model.ActionBarComponent;
import com.taobao.etao.R;

public class ActionBarViewHolderInterceptor implements IViewHolderInterceptor<View, ActionBarComponent> {
    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        // Returns null, so this class never builds a view; onViewCreated works only on the view it
        // is handed.
        return null;
    }

    @Override
    public boolean onViewCreated(@NonNull View view) {

        // The layout must contain expand_action_item as a FrameLayout; otherwise the cast throws,
        // or the null lookup fails on the next line.
        FrameLayout container = (FrameLayout) view.findViewById(R.id.expand_action_item);

        // Changes the width on the existing layout params object in place instead of assigning new
        // params.
        container.getLayoutParams().width = 0;

        view.findViewById(R.id.layout_title).setBackgroundResource(R.drawable.cart_action_bar_bg);

        return false;
    }

    @Override
    public boolean onBind(AbsCartViewHolder<View, ActionBarComponent> viewHolder, ActionBarComponent cartComponent) {
        return false;
    }

    @Override
    public boolean onUnbind(AbsCartViewHolder<View, ActionBarComponent> viewHolder) {
        return false;
    }
}
