/*
 * Static helpers that answer questions about cart components. Some find which items share a
 * relation group or a bundle with a given one. Others test whether an item is priority-buy,
 * pre-sale or under an invalid bundle. The lookups read from the cart engine instance chosen by
 * the CartFrom argument, while the tests look only at the component and its parent, returning
 * false for null or for a component of the wrong type.
 */
package com.alibaba.android.cart.kit.core;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BundleComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngine;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.engine.CartParseModule;

import java.util.ArrayList;
import java.util.List;

public class CartBizUtil {

    /**
     * When set, each helper passes its arguments to this hook and returns its result instead of
     * running its body.
     */
    public static transient volatile IpChange $ipChange;

    private CartBizUtil() {

    }

    /**
     * 获取关联商品组件
     *
     * @param from          来源区间
     * @param itemComponent 商品级别的组件
     */
    public static List<ItemComponent> getRelationItems(CartFrom from,
                                                       ItemComponent itemComponent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getRelationItems.(Lcom/taobao/wireless/trade/mcart/sdk/constant/CartFrom;Lcom/taobao/wireless/trade/mcart/sdk/co/biz/ItemComponent;)Ljava/util/List;", new Object[]{from, itemComponent});
        }

        // The result stays null, not an empty list, on each early exit: no engine context, a null
        // item, a parent that is not a GroupComponent, a group not flagged as a relation group, or
        // no parse module.
        List<ItemComponent> components = null;
        if (CartEngine.getInstance(from).getContext() == null) {
            return components;
        }

        if (itemComponent == null) {
            return components;
        }

        Component parent = itemComponent.getParent();
        if (!(parent instanceof GroupComponent)) {
            return components;
        }
        GroupComponent relationComponent = (GroupComponent) parent;
        if (!relationComponent.getIsRelationItem()) {
            return components;
        }

        CartParseModule parseModule = CartEngine.getInstance(from).getParseModule();
        if (parseModule == null) {
            return components;
        }

        // Items are looked up under the group's own component id, so the list includes the passed
        // item, which is removed below.
        components = parseModule.getItemComponentsByOrderId(relationComponent.getComponentId());

        // The size check comes before the removal, so a group holding only the passed item yields
        // an empty list rather than null.
        if (components == null || components.size() <= 0) {
            return null;
        }

        // remove current item
        components.remove(itemComponent);
        // Example: a relation group holding items A, B and C, queried with B, returns [A, C];
        // remove works on the list the parse module returned and matches by equals.
        return components;
    }

    /**
     * 根据bundle的组件ID获取同属于该bundle的商品
     */
    public static List<Component> getItemComponentsByBundleId(CartFrom from,
                                                              ShopComponent shopComponent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getItemComponentsByBundleId.(Lcom/taobao/wireless/trade/mcart/sdk/constant/CartFrom;Lcom/taobao/wireless/trade/mcart/sdk/co/biz/ShopComponent;)Ljava/util/List;", new Object[]{from, shopComponent});
        }

        String bundleComponentId = null;
        Component parent = shopComponent.getParent();
        // The id is taken only when the parent is tagged BUNDLE and is a BundleComponent;
        // otherwise null goes to the engine lookup as is. shopComponent itself must be non-null.
        if (parent != null
                && ComponentTag.getComponentTagByDesc(parent.getTag()) == ComponentTag.BUNDLE &&
                parent instanceof BundleComponent) {
            bundleComponentId = ((BundleComponent) parent).getComponentId();
        }
        List<ItemComponent> itemComponents = CartEngineForMtop.getInstance(from)
                .getItemComponentIdsByBundleId(bundleComponentId);
        if (itemComponents == null) {
            return null;
        }
        // Copies into a new list typed as Component; a null engine result returns null and an
        // empty one an empty list.
        List<Component> components = new ArrayList<Component>(itemComponents.size());
        components.addAll(itemComponents);
        return components;
    }

    /**
     * 是否为优先购商品
     *
     * @param component 组件信息
     */
    public static boolean isPriorityBuyItem(Component component) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isPriorityBuyItem.(Lcom/taobao/wireless/trade/mcart/sdk/co/Component;)Z", new Object[]{component});
        }

        // instanceof is false for null, so a null or non-item component returns false, and a
        // missing item extra also counts as not priority-buy.
        if (component instanceof ItemComponent) {
            ItemComponent itemComponent = (ItemComponent) component;
            if (itemComponent.getItemExtra() != null &&
                    itemComponent.getItemExtra().isPriorityBuy()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否为预售商品
     *
     * @param component 组件信息
     */
    public static boolean isPreSellItem(Component component) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isPreSellItem.(Lcom/taobao/wireless/trade/mcart/sdk/co/Component;)Z", new Object[]{component});
        }

        if (component instanceof ItemComponent) {
            ItemComponent itemComponent = (ItemComponent) component;
            if (itemComponent.isPreSell()) {
                return true;
            }
        }
        return false;
    }

    /**
     * component是否是无效组合购买的商品
     */
    public static boolean isUnderInvalidBundle(ItemComponent component) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isUnderInvalidBundle.(Lcom/taobao/wireless/trade/mcart/sdk/co/biz/ItemComponent;)Z", new Object[]{component});
        }

        // Only the direct parent is checked, so an item counts only when its parent is a
        // BundleComponent whose isValid is false.
        if (component == null) {
            return false;
        }
        if (isInvalidBundle(component.getParent())) {
            return true;
        }

        return false;
    }

    /**
     * 组合购买(bundle)是否无效
     */
    public static boolean isInvalidBundle(Component component) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isInvalidBundle.(Lcom/taobao/wireless/trade/mcart/sdk/co/Component;)Z", new Object[]{component});
        }

        // A null or non-bundle component returns false.
        if (component instanceof BundleComponent &&
                !((BundleComponent) component).isValid()) {
            return true;
        }
        return false;
    }
}
