/*
 * Registers merge rules with the cart engine that turn raw SDK components into view-level wrapper
 * components. For ITEM groups, each item slot is replaced by a CartGoodsComponent wrapping one
 * item. For BUNDLE groups, the SHOP component is swapped for a CartShopComponent, PROMOTION
 * components are removed, and a CartBundleBottomComponent holding the shop and promotion is
 * appended. The public entry point calls four registration helpers, but only the ITEM and BUNDLE
 * helpers register anything.
 */
package com.taobao.android.cart.core.business;

import com.taobao.cart.protocol.model.CartBundleBottomComponent;
import com.taobao.cart.protocol.model.CartGoodsComponent;
import com.taobao.cart.protocol.model.CartShopComponent;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.PromotionComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.engine.SplitJoinRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 底层SDK对组件融合规则的注册
 */
public class CartViewBuilderRegister {

    /**
     * Only the ITEM and BUNDLE rules are actually registered by this sequence; the last two
     * helpers are empty.
     */
    public static void registerSplitJoinRule() {
        // 注册店铺和全部组件融合
        registerCartShopAndBottomComponent();

        // 注册商品组件融合
        registerCartGoodsComponent();

        // 注册确认订单页的组件融合
        registerCartOrderBottomComponent();

        // 注册跨店组件在购物车中的融合
        registerCartBundleHeadComponent();
    }

    /**
     * 注册购物车商品组件的融合策略
     */
    private static void registerCartGoodsComponent() {
        CartEngineForMtop.getInstance().registerSplitJoinRule(ComponentTag.ITEM, new SplitJoinRule() {

            @Override
            public List<Component> execute(List<Component> components) {
                // A reversed copy is used for picking the wrapped item; the caller's list and the
                // result keep the original order.
                List<Component> reversed = new ArrayList<Component>(components);
                // setItemComponent is called once per ITEM, so the last call wins. Walking the
                // reversed copy makes that the first ITEM of the original list. For example, [A,
                // B] reversed is [B, A], and the wrapper ends up holding A.
                Collections.reverse(reversed);
                // One wrapper instance serves the whole group.
                CartGoodsComponent cartGoodsComponent = new CartGoodsComponent();
                for (Component component : reversed) {
                    switch (ComponentTag.getComponentTagByDesc(component.getTag())) {
                        case ITEM:
                            cartGoodsComponent.setItemComponent((ItemComponent) component);
                            break;
                    }
                }

                // Every ITEM position gets the same wrapper instance, and other components stay in
                // place. For example, [X, A, B] becomes [X, W, W].
                List<Component> result = new ArrayList<Component>(components.size());
                for (Component component : components) {
                    switch (ComponentTag.getComponentTagByDesc(component.getTag())) {
                        case ITEM:
                            result.add(cartGoodsComponent);
                            break;
                        default:
                            result.add(component);
                    }
                }
                return result;
            }
        });
    }

    /**
     * 注册店铺组件和全部组件融合
     */
    private static void registerCartShopAndBottomComponent() {
        CartEngineForMtop.getInstance().registerSplitJoinRule(ComponentTag.BUNDLE, new SplitJoinRule() {
            @Override
            public List<Component> execute(List<Component> components) {
                // Fresh wrappers are created on each execution, so groups never share them.
                CartBundleBottomComponent bottomComponent = new CartBundleBottomComponent();
                CartShopComponent shopComponent = new CartShopComponent();

                // If several PROMOTION or SHOP components appear, each setter keeps only the last
                // one seen.
                boolean existBottomComponent = false;
                for (Component component : components) {
                    switch (ComponentTag.getComponentTagByDesc(component.getTag())) {
                        case PROMOTION:
                            bottomComponent.setPromotionComponent((PromotionComponent) component);
                            existBottomComponent = true;
                            break;
                        case SHOP:
                            shopComponent.setShopComponent((ShopComponent) component);
                            bottomComponent.setShopComponent((ShopComponent) component);
                            existBottomComponent = true;
                            break;
                    }
                }

                // PROMOTION entries are dropped and SHOP entries are replaced in place. For
                // example, [SHOP, ITEM, PROMOTION] becomes [CartShop, ITEM, Bottom].
                List<Component> result = new ArrayList<Component>(components.size());
                for (Component component : components) {
                    switch (ComponentTag.getComponentTagByDesc(component.getTag())) {
                        case PROMOTION:
                            break;
                        case SHOP:
                            // 注意，这里是去掉原有SHOP的Component，添加一个新的CartShopComponent
                            result.add(shopComponent);
                            break;
                        default:
                            // 这边只是直接添加原有的 Component 对象
                            result.add(component);
                            break;
                    }
                }

                // The bottom component is appended at the very end, and only if a SHOP or
                // PROMOTION was seen; a group with neither gains nothing.
                if (existBottomComponent) {
                    result.add(bottomComponent);
                }

                return result;
            }
        });
    }

    /**
     * 注册跨店组件在购物车中的融合
     */
    private static void registerCartBundleHeadComponent() {
        // 暂无对应的策略
    }

    /**
     * 注册确认订单页的组件融合
     */
    private static void registerCartOrderBottomComponent() {
        // 暂无对应的策略
    }

}
