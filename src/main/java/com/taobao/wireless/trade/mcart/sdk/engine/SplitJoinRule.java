package com.taobao.wireless.trade.mcart.sdk.engine;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

import java.util.List;

/**
 * Joins the components of one node (a bundle's shop, groups, items and promotion; or an item)
 * into the list the cart view shows. A rule overrides one of the two methods.
 */
public interface SplitJoinRule {

	default List<Component> execute(List<Component> components) {
		return components;
	}

	default List<Component> execute(List<Component> components, CartFrom cartFrom) {
		return execute(components);
	}
}
