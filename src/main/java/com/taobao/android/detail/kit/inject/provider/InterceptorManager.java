package com.taobao.android.detail.kit.inject.provider;

import com.taobao.android.detail.kit.inject.definition.ViewInterceptor;

/**
 * What the host puts into the detail kit: the views it shows while loading, when empty and on errors.
 */
public class InterceptorManager {
    public static ViewInterceptor viewInterceptor;
}
