/*
 * Replaces the cart SDK's default views through the injected ViewInterceptor. It supplies an
 * extended action bar, bottom charge bar and list adapter. Before the list is shown, it passes the
 * component list to CartRebateInfoManager. That manager's isNotShowRebateInfo flag decides whether
 * rebate components are reordered into the list or only banner info is adjusted.
 */
package com.taobao.android.trade.cart.provider;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.android.trade.cart.adapter.CartAdapterExt;
import com.taobao.android.trade.cart.business.CartRebateInfoManager;
import com.taobao.android.trade.cart.ui.CartActionBarViewHolderExt;
import com.taobao.android.trade.cart.ui.CartBottomChargeViewHolderExt;
import com.taobao.cart.protocol.inject.definition.ViewInterceptor;
import com.taobao.cart.protocol.inject.wrapper.CartViewInterceptor;
import com.taobao.cart.protocol.view.adapter.CartAbstractAdapter;
import com.taobao.cart.protocol.view.holder.ActionBarViewHolder;
import com.taobao.cart.protocol.view.holder.BottomChargeViewHolder;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.tao.purchase.inject.Implementation;
import com.taobao.tao.purchase.inject.InjectType;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.List;

//覆盖cart sdk的默认view
@Implementation(injectType = InjectType.STATIC, target = CartViewInterceptor.class)
public class ViewProvider implements ViewInterceptor {

    /**
     * Returns null for every type and adds no custom item view holder.
     */
    @Override
    public CartBaseViewHolder getCustomViewHolder(Context context, int type) {
        return null;
    }

    @Override
    public ActionBarViewHolder getActionBarView(Context aContext, ViewGroup aParentView) {
        return new CartActionBarViewHolderExt(aContext,aParentView);
    }

    @Override
    public BottomChargeViewHolder getBottomChargeViewHolder(Context aContext, ViewGroup aParentView) {
        return new CartBottomChargeViewHolderExt(aContext,aParentView);
    }

    @Override
    public CartAbstractAdapter getAdapter(Context aContext) {
        return new CartAdapterExt(aContext);
    }

    @Override
    public List<Component> reorderComponent(List<Component> components) {
        // Both branches pass the same list to the shared manager singleton; the flag read here
        // picks the branch.
        if (!CartRebateInfoManager.getInstance().isNotShowRebateInfo) {//开启返佳显示
            CartRebateInfoManager.getInstance().reorderComponents(components);
        } else { //关闭返佳显示
            CartRebateInfoManager.getInstance().refactorBannerComponentInfo(components);
        }
        // Null is returned whichever branch runs; any reordering happens on the list passed in.
        return null;
    }
}
