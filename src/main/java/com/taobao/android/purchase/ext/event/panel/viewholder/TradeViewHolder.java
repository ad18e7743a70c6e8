/*
 * Contract for holders that create a view from an E and bind a T.
 */
package com.taobao.android.purchase.ext.event.panel.viewholder;

import android.view.View;

/**
 * 交易 ViewHolder 接口
 */
public interface TradeViewHolder<T, E> {
    public View makeView(E bviewNull);
    public boolean bindData(T component);
}
