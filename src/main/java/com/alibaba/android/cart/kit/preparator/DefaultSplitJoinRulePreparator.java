/*
 * Keeps the split/join rule for each component tag in an EnumMap, seeded with rules for ITEM and
 * BUNDLE. Adding a rule replaces any rule already under that tag, removing one drops it, and
 * prepare returns the live map, so edits made later show through.
 */
package com.alibaba.android.cart.kit.preparator;

import com.alibaba.android.cart.kit.rule.BundleSplitJoinRule;
import com.alibaba.android.cart.kit.rule.ItemSplitJoinRule;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.engine.SplitJoinRule;

import java.util.EnumMap;

public class DefaultSplitJoinRulePreparator implements ISplitJoinRulePreparator {

    private EnumMap<ComponentTag, SplitJoinRule> mRules;

    public DefaultSplitJoinRulePreparator() {
        mRules = new EnumMap<ComponentTag, SplitJoinRule>(ComponentTag.class);

        mRules.put(ComponentTag.ITEM, new ItemSplitJoinRule());
        mRules.put(ComponentTag.BUNDLE, new BundleSplitJoinRule());
    }

    @Override
    public void addSplitJoinRule(ComponentTag componentTag, SplitJoinRule rule) {
        mRules.put(componentTag, rule);
    }

    @Override
    public void removeSplitJoinRule(ComponentTag componentTag) {
        mRules.remove(componentTag);
    }

    @Override
    public EnumMap<ComponentTag, SplitJoinRule> prepare(Void Void) {
        return mRules;
    }
}
