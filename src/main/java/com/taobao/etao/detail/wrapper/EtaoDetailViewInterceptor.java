/*
 * Hands the detail kit one wrapper for each view state: loading, empty and error. Each getter
 * builds a new wrapper on every call, and each wrapper builds a plain TextView.
 */
package com.taobao.etao.detail.wrapper;

import com.taobao.android.detail.kit.inject.definition.ErrorViewWrapper;
import com.taobao.android.detail.kit.inject.definition.ViewInterceptor;
import com.taobao.android.detail.kit.inject.definition.ViewWrapper;

public class EtaoDetailViewInterceptor implements ViewInterceptor {

    @Override
    public ViewWrapper getLoadingViewWrapper() {
        return new LoadingViewWrapper();
    }

    @Override
    public ViewWrapper getEmptyViewWrapper() {
        return new EmptyViewWrapper();
    }

    @Override
    public ErrorViewWrapper getErrorViewWrapper() {
        return new EtaoErrorViewWrapper();
    }
}
