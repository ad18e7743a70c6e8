/*
 * Supplies the view shown for an empty cart. When a parent is given it inflates its own layout,
 * and this object listens for clicks on that layout's single button. Each bind records a tracking
 * event. A tap on the button opens a fixed page through the shared page router.
 */
package com.taobao.android.trade.cart.interceptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.IViewHolderInterceptor;
import com.alibaba.android.cart.kit.model.EmptyComponent;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.usertrack.AutoUserTrack;

public class EmptyViewHolderInterceptor implements IViewHolderInterceptor<View, EmptyComponent>, View.OnClickListener {
    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        if (parent != null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflating with a null root means no layout params are generated from the parent; the
            // parent serves only as the source of the context.
            return inflater.inflate(R.layout.cart_list_no_data_head_ex, null);
        }
        // Without a parent there is no context to inflate from, so no view is created.
        return null;
    }

    @Override
    public boolean onViewCreated(@NonNull View view) {
        if (view != null) {
            view.findViewById(R.id.componet_btn).setOnClickListener(this);
        }
        return true;
    }

    @Override
    public boolean onBind(AbsCartViewHolder<View, EmptyComponent> viewHolder, EmptyComponent cartComponent) {
        // Runs on every bind, so rebinding the empty view records the event again rather than once
        // per page.
        AutoUserTrack.CartPage.triggerEmtpy();
        return true;
    }

    @Override
    public boolean onUnbind(AbsCartViewHolder<View, EmptyComponent> viewHolder) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only componet_btn leads to navigation; clicks from any other view are ignored.
        if (view.getId() == R.id.componet_btn) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(AppPageInfo.PAGE_TEMAI);
        }
    }
}
