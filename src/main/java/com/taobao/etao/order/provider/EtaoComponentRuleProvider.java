/*
 * Supplies the purchase kit's component rules and is injected statically into
 * ComponentRuleSetting. The shared utility filters the component list and registers the item
 * synthetic parse rule on the engine. No split/join rule is added, and no component counts as
 * expandable.
 */
package com.taobao.etao.order.provider;

import android.content.Context;

import com.taobao.android.purchase.kit.utils.ComponentRuleUtils;
import com.taobao.android.purchase.protocol.inject.definition.ComponentRule;
import com.taobao.android.purchase.protocol.inject.wrapper.ComponentRuleSetting;
import com.taobao.tao.purchase.inject.Implementation;
import com.taobao.tao.purchase.inject.InjectType;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.List;

@Implementation(injectType = InjectType.STATIC, target = ComponentRuleSetting.class)
public class EtaoComponentRuleProvider implements ComponentRule {

    @Override
    public List<Component> reorderComponent(Context context, List<Component> components) {
        // The returned list is whatever the shared filter produces; this class applies no ordering
        // of its own.
        return ComponentRuleUtils.filter(context, components);
    }

    @Override
    public void registerExpandParseRule(BuyEngine engine) {
        ComponentRuleUtils.registerItemSyntheticComponentRule(engine);
    }

    @Override
    public void registerSplitJoinRule(BuyEngine engine) {

    }

    @Override
    public boolean isExpandComponent(Component component) {
        return false;
    }

}
