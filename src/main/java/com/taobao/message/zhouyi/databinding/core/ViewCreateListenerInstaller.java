/*
 * Passes a ViewCreationListener and a fresh ViewNameResolver to one of two inflater factory
 * helpers and returns the inflater they build. Create the installer with the listener, call
 * installWith for each inflater, and use the returned inflater from then on. When the static
 * $ipChange field is set, installWith hands its call to ipc$dispatch and returns that result
 * instead of running its own body.
 */
package com.taobao.message.zhouyi.databinding.core;

import android.os.Build;
import android.view.LayoutInflater;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * <p>
 * 自定义期望监听的view解析，目的是：监听到所有的view创建事件
 */

public class ViewCreateListenerInstaller {
    public static transient volatile IpChange $ipChange;

    /**
     * view创建事件处理者
     */
    private final ViewCreationListener listener;

    /**
     * @param listener view创建事件处理者
     */
    public ViewCreateListenerInstaller(ViewCreationListener listener) {
        this.listener = listener;
    }

    /**
     * 将自定义view的创建监听，作为layoutInflater的工厂落地
     * @param inflater 需要被mixin的inflater
     * @return 返回已经被mixin的inflater
     */
    public LayoutInflater installWith(LayoutInflater inflater) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (LayoutInflater)ipChange.ipc$dispatch("installWith.(Landroid/view/LayoutInflater;)Landroid/view/LayoutInflater;", new Object[]{this, inflater});
        }

        // A new resolver is made on every call, so two inflaters never share one.
        ViewNameResolver nameResolver = new ViewNameResolver();
        // API level 11 or higher takes the HoneyComb helper and lower levels take the PreHoneyComb
        // one; both receive the same listener and resolver.
        return Build.VERSION.SDK_INT >= 11 ? LayoutInflaterHoneyComb.create(inflater, listener, nameResolver) : LayoutInflaterPreHoneyComb.create(inflater, listener, nameResolver);
    }
}
