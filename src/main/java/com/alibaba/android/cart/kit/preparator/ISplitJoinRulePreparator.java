package com.alibaba.android.cart.kit.preparator;

import com.alibaba.android.cart.kit.core.IPreparator;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.engine.SplitJoinRule;

import java.util.EnumMap;

/**
 * Holds the split and join rules that the engine registers, one per component tag.
 */
public interface ISplitJoinRulePreparator extends IPreparator<EnumMap<ComponentTag, SplitJoinRule>, Void> {

    void addSplitJoinRule(ComponentTag componentTag, SplitJoinRule rule);

    void removeSplitJoinRule(ComponentTag componentTag);
}
