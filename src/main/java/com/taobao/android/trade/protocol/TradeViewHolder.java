package com.taobao.android.trade.protocol;

import android.view.View;

/**
 * A view holder of a trade page (cart, order): makes its view (into the given container when there is one) and
 * binds a component (T) to it; bindData says whether it took the component.
 */
public interface TradeViewHolder<T, E> {
    View makeView(E container);

    boolean bindData(T component);
}
