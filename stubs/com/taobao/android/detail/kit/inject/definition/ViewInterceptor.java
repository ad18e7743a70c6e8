/* Stand-in for the detail kit's view injection point (outside SDK): the host supplies the detail page's loading, empty and error views. */
package com.taobao.android.detail.kit.inject.definition;

public interface ViewInterceptor {
    ViewWrapper getLoadingViewWrapper();

    ViewWrapper getEmptyViewWrapper();

    ErrorViewWrapper getErrorViewWrapper();
}
