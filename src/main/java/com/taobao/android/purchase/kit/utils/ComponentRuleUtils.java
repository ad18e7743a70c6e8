/*
 * Groups and prunes the flat list of purchase components before they are shown as rows.
 * registerItemSyntheticComponentRule installs a split-join rule on the BuyEngine for the ITEM tag.
 * That rule folds each item's ITEM, ITEM_INFO and ITEM_PAY parts into one ItemSyntheticComponent.
 * filter then walks the joined list, keeps only rows that should be displayed, and asks
 * PurchaseUtils to prefill phone inputs and to append a divider after every kept row.
 */
package com.taobao.android.purchase.kit.utils;

import android.content.Context;

import com.taobao.android.purchase.kit.model.ItemSyntheticComponent;
import com.taobao.android.purchase.kit.view.PurchaseViewFactory;
import com.taobao.android.purchase.protocol.inject.wrapper.ComponentRuleSetting;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.taobao.wireless.trade.mbuy.sdk.engine.SplitJoinRule;

import java.util.ArrayList;
import java.util.List;

public class ComponentRuleUtils {

    public static void registerItemSyntheticComponentRule(BuyEngine buyEngine) {
        // The rule gets the components grouped under ITEM and returns the list that replaces them,
        // so its result decides which objects later reach filter and PurchaseViewFactory.
        buyEngine.registerSplitJoinRule(ComponentTag.ITEM, new SplitJoinRule() {
            @Override
            public List<Component> execute(List<Component> components) {
                ItemSyntheticComponent itemSyntheticComponent = new ItemSyntheticComponent();
                // The first pass only collects. If a tag appears more than once, the later
                // component overwrites the earlier one in the synthetic holder.
                for (Component component : components) {
                    switch (ComponentTag.getComponentTagByDesc(component.getTag())) {
                        case ITEM:
                            itemSyntheticComponent.itemComponent = (ItemComponent) component;
                            break;
                        case ITEM_INFO:
                            itemSyntheticComponent.itemInfoComponent = (ItemInfoComponent) component;
                            break;
                        case ITEM_PAY:
                            itemSyntheticComponent.itemPayComponent = (ItemPayComponent) component;
                            break;
                    }
                }

                // The second pass keeps the original order. ITEM is replaced by the synthetic
                // component, ITEM_INFO and ITEM_PAY are dropped, and other tags pass through. For
                // example, [ITEM, ITEM_INFO, ITEM_PAY, X] becomes [synthetic, X].
                List<Component> targetComponents = new ArrayList<>(components.size());
                for (Component component : components) {
                    switch (ComponentTag.getComponentTagByDesc(component.getTag())) {
                        case ITEM:
                            targetComponents.add(itemSyntheticComponent);
                            break;
                        case ITEM_INFO:
                            break;
                        case ITEM_PAY:
                            break;
                        default:
                            targetComponents.add(component);
                            break;
                    }
                }
                return targetComponents;
            }
        });
    }

    /**
     * 过滤掉不显示的Component
     */
    public static List<Component> filter(Context context, List<Component> components) {

        List<Component> targetComponents = new ArrayList<>(components.size());
        for (int i = 0, size = components.size(); i < size; i++) {
            Component component = components.get(i);
            if (component.getStatus() == ComponentStatus.HIDDEN) {
                continue;
            }
            int viewType = PurchaseViewFactory.getItemViewType(component);
            // A row of view type 33 is kept only when ComponentRuleSetting marks it as expanded.
            // addLine uses the same test to find the next visible row, so both checks must change
            // together.
            if (viewType != 33 || ComponentRuleSetting.isExpandComponent(component)) {
                if (viewType != 33) {
                    // The phone prefill runs only for kept rows whose view type is not 33.
                    PurchaseUtils.populateDefaultCellPhoneNum(context, component);
                }
                targetComponents.add(component);
                // The original index i is passed so addLine can look ahead in the unfiltered list.
                // The divider is appended right after the row it follows.
                PurchaseUtils.addLine(context, i, components, targetComponents);
            }
        }

        return targetComponents;
    }

}
