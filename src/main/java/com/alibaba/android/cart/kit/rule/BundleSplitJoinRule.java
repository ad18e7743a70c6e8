/*
 * Regroups a flat cart component list: every shop entry is replaced by one shared editable shop
 * container, promotion entries are removed, other entries keep their order, and a bottom summary
 * holding the shop and promotion is appended when either kind was seen. A first pass fills both
 * containers and a second pass builds the result, so the containers are complete before they are
 * placed. For [S, I1, P, I2] the result is [shopContainer, I1, I2, bottom].
 */
package com.alibaba.android.cart.kit.rule;

import com.alibaba.android.cart.kit.model.CartBundleBottomComponent;
import com.alibaba.android.cart.kit.model.EditableShopComponent;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.biz.PromotionComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.SplitJoinRule;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组（店铺、促销）组装规则
 */
public class BundleSplitJoinRule implements SplitJoinRule {
    @Override
    public List<Component> execute(List<Component> originList, CartFrom type) {
        EditableShopComponent shopContainer = new EditableShopComponent(type);
        CartBundleBottomComponent bottomContainer = new CartBundleBottomComponent(type);
        boolean hasShopOrPromotion = false;

        for (Component component : originList) {
            switch (ComponentTag.getComponentTagByDesc(component.getTag())) {
                case SHOP:
                    // 店铺
                    ShopComponent shopComponent = (ShopComponent) component;
                    // With several shops, each later one overwrites this, so both containers hold
                    // the last shop in the list.
                    shopContainer.setShopComponent(shopComponent);
                    bottomContainer.setShopComponent(shopComponent);
                    hasShopOrPromotion = true;
                    break;
                case PROMOTION:
                    // 促销
                    PromotionComponent promotionComponent = (PromotionComponent) component;
                    bottomContainer.setPromotionComponent(promotionComponent);
                    hasShopOrPromotion = true;
            }
        }

        List<Component> result = new ArrayList<>(originList.size());
        for (Component component : originList) {
            switch (ComponentTag.getComponentTagByDesc(component.getTag())) {
                // Each shop entry adds the same container instance, so two shops give two
                // references to one object.
                case SHOP: {
                    // 如果是店铺信息，全都聚合到一个里面
                    result.add(shopContainer);
                    break;
                }
                case PROMOTION: {
                    // 促销信息已并入底部汇总，这里不单独添加
                    break;
                }
                default:
                    result.add(component);
            }
        }

        // Without any shop or promotion, no bottom entry is added and the result holds only the
        // other components.
        if (hasShopOrPromotion) {
            // 底部汇总信息放到所有Component之后
            result.add(bottomContainer);
        }

        return result;
    }
}
