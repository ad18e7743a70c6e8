package com.alibaba.android.cart.kit.protocol.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.tao.purchase.inject.Definition;

/**
 * 组件创建工厂
 */
public interface IACKWidgetFactory extends Definition {

    /**
     * 加载进度弹窗
     */
    IACKProgressDialog newProgressDialog(@NonNull Context context);


    /**
     * 确认弹窗
     */
    IACKAlertDialog newAlertDialog(@NonNull Context context);

    /**
     * 自定义弹窗
     */
    IACKCustomDialog newCustomDialog(@NonNull Context context);

    /**
     * 活动面板
     */
    IACKBillboardView newBillboardView(@NonNull Context context);


    /**
     * 发现面板
     */
    IACKDiscoveryView newDiscoveryView(@NonNull Context context);


    /**
     * 展示Toast提示
     */
    void showToast(@NonNull Context context, @NonNull String text, int duration);


}
