/*
 * Maps cart list components to integer view types, and view types to new row holders, so an
 * adapter can classify a component with getItemViewType and then build the matching holder with
 * make. The two methods have to stay in step: every code getItemViewType returns, other than -1,
 * has a case in make. Code 9 is neither returned nor handled.
 */
package com.taobao.cart.kit.view;

import android.content.Context;

import com.taobao.cart.kit.view.holder.CartListItemExhibitionbar;
import com.taobao.cart.kit.view.holder.CartListItemNoDataViewHead;
import com.taobao.cart.kit.view.holder.CartListItemViewBundleBottom;
import com.taobao.cart.kit.view.holder.CartListItemViewClearInvalid;
import com.taobao.cart.kit.view.holder.CartListItemViewGoods;
import com.taobao.cart.kit.view.holder.CartListItemViewHead;
import com.taobao.cart.kit.view.holder.CartListItemViewInvalidGoods;
import com.taobao.cart.kit.view.holder.CartListItemViewPageEnd;
import com.taobao.cart.kit.view.holder.CartListItemViewRelationGroup;
import com.taobao.cart.kit.view.holder.CartListItemViewShop;
import com.taobao.cart.protocol.model.CartBundleBottomComponent;
import com.taobao.cart.protocol.model.CartClearInvalidComponent;
import com.taobao.cart.protocol.model.CartGoodsComponent;
import com.taobao.cart.protocol.model.CartPageEndComponent;
import com.taobao.cart.protocol.model.CartShopComponent;
import com.taobao.cart.protocol.model.CartTabComponent;
import com.taobao.cart.protocol.model.NoDataComponent;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ExhibitionbarComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupComponent;

public class CartViewFactory {

    /**
     * Builds a fresh holder for the type code. Any code without a case, such as -1, 9 or the
     * adapter's fallback 11, falls out of the switch and returns null to the caller.
     */
    public static CartBaseViewHolder make(Context context, int viewType) {
        switch (viewType) {
            case 0:
                return new CartListItemViewHead(context);
            case 1:
                return new CartListItemViewShop(context);
            case 2:
                return new CartListItemViewGoods(context);
            case 3:
                return new CartListItemViewInvalidGoods(context);
            case 4:
                return new CartListItemViewBundleBottom(context);
            case 5:
                return new CartListItemViewClearInvalid(context);
            case 6:
                return new CartListItemViewPageEnd(context);
            case 7:
                return new CartListItemViewRelationGroup(context);
            case 8:
                return new CartListItemNoDataViewHead(context);
            case 10:
                return new CartListItemExhibitionbar(context);

        }
        return null;
    }

    /**
     * The checks run in order and the first matching class wins. Reordering them can change the
     * code for a component that is an instance of more than one listed class.
     */
    public static int getItemViewType(Component component) {
        if (component instanceof CartTabComponent) {
            return 0;
        } else if (component instanceof NoDataComponent) {
            return 8;
        } else if (component instanceof CartShopComponent) {
            return 1;
        } else if (component instanceof GroupComponent) {
            return 7;
        } else if (component instanceof CartGoodsComponent) {
            // Goods rows split on their item component: a valid item gives 2 and an invalid item
            // gives 3. A goods component with a null item component matches neither branch and
            // ends at -1.
            CartGoodsComponent cartGoodsComponent = (CartGoodsComponent) component;
            if (cartGoodsComponent.getItemComponent() != null && cartGoodsComponent.getItemComponent().isValid()) {
                return 2;
            } else if (cartGoodsComponent.getItemComponent() != null && !cartGoodsComponent.getItemComponent().isValid()) {
                return 3;
            }
        } else if (component instanceof CartBundleBottomComponent) {
            return 4;
        } else if (component instanceof CartClearInvalidComponent) {
            return 5;
        } else if (component instanceof CartPageEndComponent) {
            return 6;
        } else if (component instanceof ExhibitionbarComponent) {
            return 10;
        }
        // -1 covers null and any component class not listed above, as well as goods with no item
        // component.
        return -1;
    }
}
