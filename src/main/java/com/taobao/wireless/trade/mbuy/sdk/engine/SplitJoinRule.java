package com.taobao.wireless.trade.mbuy.sdk.engine;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

import java.util.List;

/** Rewrites the components that sit side by side with a component of the rule's tag (joins them into one, say). */
public interface SplitJoinRule {

    List<Component> execute(List<Component> components);
}
