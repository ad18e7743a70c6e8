package com.alibaba.android.cart.kit.rule;

import com.alibaba.android.cart.kit.model.CartGoodsComponent;
import com.alibaba.android.cart.kit.model.EditableGoodsComponent;
import com.alibaba.android.cart.kit.model.InvalidGoodsComponent;
import com.alibaba.android.cart.kit.model.SkuInvalidGoodsComponent;
import com.alibaba.android.cart.kit.utils.CartUIBusiness;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.SplitJoinRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 购物车商品组装规则
 */
public class ItemSplitJoinRule implements SplitJoinRule {
    /**
     * Returns the list in reversed order, with every ITEM entry replaced by one shared goods
     * wrapper. Example: [A, x, B] with A and B as items gives [W, x, W], where W wraps A, the last
     * item met after reversal.
     */
    @Override
    public List<Component> execute(List<Component> originList, CartFrom type) {
        // 逆序转换（会修改传入的列表）
        Collections.reverse(originList);
        // Declared outside the loop, so it is not reset for each item.
        CartGoodsComponent cartGoodsComponent = null;
        for (Component component : originList) {
            switch (ComponentTag.getComponentTagByDesc(component.getTag())) {
                case ITEM: {
                    ItemComponent itemComponent = (ItemComponent) component;

                    if (CartUIBusiness.isSkuInvalidItem(itemComponent)) {
                        // SKU 失效商品
                        cartGoodsComponent = new SkuInvalidGoodsComponent(type);
                    }
                    else if (CartUIBusiness.isValidOrPreBuyItemOrPreSellItem(itemComponent)) {
                        // 有效、预购或预售商品，生成一个普通商品Component
                        cartGoodsComponent = new EditableGoodsComponent(type);
                    }
                    else if (CartUIBusiness.isInvalidItem(itemComponent)
                        || CartUIBusiness.isOldJhsPreheatItem(itemComponent)) {
                        // 如果 title 不为空，才认为是个合法的失效商品
                        if (itemComponent.getTitle() != null) {
                            cartGoodsComponent = new InvalidGoodsComponent(type);
                        }
                    }
                    else {
                        // 所有的未命中的规则的商品，统统都是普通可编辑样式
                        cartGoodsComponent = new EditableGoodsComponent(type);
                    }

                    // When an invalid item has a null title, the wrapper from an earlier item is
                    // kept and is handed this item instead.
                    if (cartGoodsComponent != null) {
                        cartGoodsComponent.setItemComponent(itemComponent);
                    }
                }
                break;
            }
        }

        List<Component> result = new ArrayList<>(originList.size());
        for (Component component : originList) {
            switch (ComponentTag.getComponentTagByDesc(component.getTag())) {
                case ITEM: {
                    // If no item produced a wrapper, ITEM entries are dropped from the result.
                    if (cartGoodsComponent != null) {
                        result.add(cartGoodsComponent);
                    }
                    break;
                }
                default:
                    result.add(component);
            }
        }

        return result;
    }
}
