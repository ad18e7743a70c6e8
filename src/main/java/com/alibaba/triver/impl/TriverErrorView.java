package com.alibaba.triver.impl;

import com.alibaba.ariver.app.api.Page;

/**
 * An error view that the page's own error API (showErrorView/hideErrorView) can drive: shown with
 * an action type, error code, reason, message and icon, and hidden again.
 */
public interface TriverErrorView {
    void showErrorView(Page page, int errorType, String errorCode, String errorMsg, String subTitle, String errorLogo);

    void hideErrorView(Page page);
}
