/* Stand-in for the mini-program container's PageContext (outside SDK): the activity, container, title bar, error
 * view and embedded views that show a page. */
package com.alibaba.ariver.app.api;

import android.app.Activity;

import com.alibaba.ariver.app.api.ui.ErrorView;
import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;

public interface PageContext {
    Activity getActivity();

    PageContainer getPageContainer();

    TitleBar getTitleBar();

    ErrorView getErrorView();

    IEmbedViewManager getEmbedViewManager();

    void applyTransparentTitle(boolean transparent);
}
