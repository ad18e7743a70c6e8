/* Stand-in for the mini-program container's ErrorView (outside SDK): the error page shown over a page that failed. */
package com.alibaba.ariver.app.api.ui;

import com.alibaba.ariver.app.api.Page;

public interface ErrorView {
    boolean enableShowErrorPage();

    void showErrorView(Page page, int errorCode, String errorTitle, String errorContent, String buttonText, String url);

    void showErrorView(Page page, String errorType, int errorCode, String errorMessage, String url);

    void hideErrorView(Page page);
}
