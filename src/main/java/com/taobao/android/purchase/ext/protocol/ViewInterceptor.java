package com.taobao.android.purchase.ext.protocol;

import android.content.Context;

import com.taobao.android.purchase.ext.event.panel.viewholder.PurchaseViewHolder;
import com.taobao.tao.purchase.inject.Definition;

/**
 * 购物车view, 页面元素拦截类, 可用于替换购物车页面元素
 */
public interface ViewInterceptor extends Definition {
    /**
     * 根据type参数获取自定义的视图
     */
    PurchaseViewHolder getMiscViewHolder(Context context, int type);
}
