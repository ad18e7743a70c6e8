/* Stand-in for the mini-program container's DefaultViewSpecProvider (outside SDK): the title bar and tab bar sizes of
 * an app's pages, from the activity's display density (48 dp title bar, 49 dp tab bar). */
package com.alibaba.ariver.app.ui;

import android.app.Activity;

import com.alibaba.ariver.app.api.ui.ViewSpecProvider;

public class DefaultViewSpecProvider implements ViewSpecProvider {

    private final Activity mActivity;

    public DefaultViewSpecProvider(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public int getTitleBarHeight() {
        return Math.round(48 * mActivity.getResources().getDisplayMetrics().density);
    }

    public int getTabBarHeight() {
        return Math.round(49 * mActivity.getResources().getDisplayMetrics().density);
    }

    @Override
    public float getTitleBarRawHeight() {
        return getTitleBarHeight();
    }

    @Override
    public int getTabBarHeightSpec() {
        return getTabBarHeight();
    }
}
