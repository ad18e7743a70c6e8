/*
 * Names the load styles the cart kit can choose between.
 */
package com.alibaba.android.cart.kit.core;

/**
 * 加载类型。
 */
public enum LoadStyle {
    EMBEDDED,
    LIST_HEADER,
    LIST_FOOTER,
    PROGRESS
}
