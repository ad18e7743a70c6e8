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
     * Returns the list in reversed order, with every ITEM entry replaced by its own goods
     * wrapper. Example: [A, x, B] with A and B as items gives [Wb, x, Wa], where Wb wraps B and
     * Wa wraps A.
     */
    @Override
    public List<Component> execute(List<Component> originList, CartFrom type) {
        // 逆序转换（会修改传入的列表）
        Collections.reverse(originList);
        // Declared outside the loop and reset for each item; wrappers are kept in item order.
        CartGoodsComponent cartGoodsComponent = null;
        List<CartGoodsComponent> goodsComponents = new ArrayList<>();
        for (Component component : originList) {
            switch (ComponentTag.getComponentTagByDesc(component.getTag())) {
                case ITEM: {
                    ItemComponent itemComponent = (ItemComponent) component;
                    cartGoodsComponent = null;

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

                    // When an invalid item has a null title, no wrapper is created for it.
                    if (cartGoodsComponent != null) {
                        cartGoodsComponent.setItemComponent(itemComponent);
                    }
                    goodsComponents.add(cartGoodsComponent);
                }
                break;
            }
        }

        List<Component> result = new ArrayList<>(originList.size());
        int goodsIndex = 0;
        for (Component component : originList) {
            switch (ComponentTag.getComponentTagByDesc(component.getTag())) {
                case ITEM: {
                    // If this item produced no wrapper, its entry is dropped from the result.
                    CartGoodsComponent goodsComponent = goodsComponents.get(goodsIndex++);
                    if (goodsComponent != null) {
                        result.add(goodsComponent);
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
