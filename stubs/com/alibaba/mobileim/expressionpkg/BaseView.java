/* Stand-in for the older IM kit's expression-page view contract (outside SDK): a view is handed its presenter. */
package com.alibaba.mobileim.expressionpkg;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
