package com.cyrarex.mobile.common.navigation;

import android.app.Activity;

import com.cyrarex.mobile.common.panel.IPanel;

/**
 * Ties a page to the bottom navigation bar: when a tab page comes to the front it becomes the bar's current
 * panel.
 */
public class NavigationBarObserverWrapper {
    private final Activity mActivity;

    public NavigationBarObserverWrapper(Activity activity) {
        mActivity = activity;
    }

    /** isNewIntent: the page was brought back by a new intent rather than resumed in place. */
    public void showNavigationBar(Activity activity, boolean isNewIntent) {
        Activity page = activity != null ? activity : mActivity;
        if (page instanceof IPanel) {
            NavigationBar.getInstance().onResume(((IPanel) page).getPanelID());
        }
    }
}
