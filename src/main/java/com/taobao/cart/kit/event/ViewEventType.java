package com.taobao.cart.kit.event;

/**
 * What a cart row's view did, as a view manager hands it on to onViewOperator.
 */
public enum ViewEventType {
}
