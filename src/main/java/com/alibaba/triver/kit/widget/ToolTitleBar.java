/*
 * Changes a PriTitleBar for tool pages after a page is attached. attachPage first runs the
 * parent's attach, then makes the app name visible and sets the logo from the page's window info.
 * It then calls showBackToHomepage, which swaps the back action for a back-to-home action on a
 * non-home page that cannot go back. mTitleView and mPage are fields of the parent class.
 */
package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.IBackableAction;
import com.alibaba.triver.kit.widget.action.ToolsBackToHomeAction;

public class ToolTitleBar extends PriTitleBar {

    public ToolTitleBar(Context context) {
        super(context);
    }

    public ToolTitleBar(View contentView) {
        super(contentView);
    }

    @Override
    public void attachPage(Page page) {
        // mPage is read below, so the parent's attach runs first.
        super.attachPage(page);
        IAppNameAction appNameAction = mTitleView.getAction(IAppNameAction.class);
        if (appNameAction != null) {
            appNameAction.setAppNameVisible(View.VISIBLE);
        }
        IAppLogoAction appLogoAction = mTitleView.getAction(IAppLogoAction.class);
        if (appLogoAction != null) {
            // showNavigationBarLogo can be null. Null or false gives GONE and only true gives
            // VISIBLE; a missing window info also gives GONE.
            if (mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarLogo != null) {
                appLogoAction.setAppLogoVisible(mPage.getWindowInfo() != null && mPage.getWindowInfo().showNavigationBarLogo ? View.VISIBLE : View.GONE);
            } else {
                appLogoAction.setAppLogoVisible(View.GONE);
            }
        }
        showBackToHomepage();
    }

    @Override
    public boolean showBackToHomepage() {
        // Example: a non-home page with no history loses its back action and shows back-to-home; a
        // home page or one that can go back returns false and nothing changes.
        if (mPage != null && !mPage.isHomePage() && !mPage.canGoback()) {
            IBackableAction backableAction = mTitleView.getAction(IBackableAction.class);
            if (backableAction != null) {
                // removeAction takes an Action, so the found interface is cast.
                mTitleView.removeAction((Action) backableAction);
            }
            ToolsBackToHomeAction backToHomeAction = mTitleView.getAction(ToolsBackToHomeAction.class);
            // An existing back-to-home action is reused, so repeated attaches don't add
            // duplicates; only a newly created one is given the current page.
            if (backToHomeAction == null) {
                backToHomeAction = new ToolsBackToHomeAction();
                backToHomeAction.attatchPage(mPage);
                mTitleView.addLeftAction(backToHomeAction);
            }
            backToHomeAction.show();
            return true;
        }
        return false;
    }
}
