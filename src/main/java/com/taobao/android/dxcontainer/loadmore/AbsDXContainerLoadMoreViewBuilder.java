/*
 * Declares the factory contract that produces the load-more view for a given Android context.
 */
package com.taobao.android.dxcontainer.loadmore;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;

public abstract class AbsDXContainerLoadMoreViewBuilder {
    public static transient volatile IpChange $ipChange;

    public abstract IDXContainerLoadMoreView createLoadMoreView(Context context);
}
