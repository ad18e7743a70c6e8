package com.taobao.android.detail.kit.inject.provider;

import com.taobao.android.detail.kit.inject.definition.HotInterceptor;
import com.taobao.android.detail.kit.inject.definition.ViewInterceptor;

/**
 * What the host puts into the detail kit: the views it shows while loading, when empty and on errors, and the
 * hot-sale bar's reminders and loading mask (the kit's own unless the host sets others).
 */
public class InterceptorManager {
    public static ViewInterceptor viewInterceptor;
    public static HotInterceptor hotInterceptor = new HotInterceptor();
}
