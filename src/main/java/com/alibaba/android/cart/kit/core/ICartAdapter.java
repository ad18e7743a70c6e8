/*
 * Holds the cart's component list and signals when it has changed.
 */
package com.alibaba.android.cart.kit.core;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.List;

public interface ICartAdapter {

    List<Component> getData();

    void setData(List<Component> data);

    void notifyDataSetChanged();

}
