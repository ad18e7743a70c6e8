/*
 * Static entry point that forwards a view-type request to the injected ViewInterceptor, passing
 * the arguments in its (context, type) order; returns null when no interceptor has been injected.
 */
package com.taobao.android.purchase.ext.protocol;

import android.content.Context;

import com.taobao.android.purchase.ext.event.panel.viewholder.PurchaseViewHolder;
import com.taobao.tao.purchase.inject.ExternalInject;

/**
 * 购物车view拦截类,用于拦截某些view<br>
 */
public class PurchaseViewInterceptor {
    @ExternalInject
    public static ViewInterceptor viewInterceptor;

    /**
     * 根据类别type获取对应的布局
     */
    public static PurchaseViewHolder getMiscViewHolder(int viewType, Context context) {
        if (viewInterceptor != null) {
            return viewInterceptor.getMiscViewHolder(context, viewType);
        }
        return null;
    }
}
