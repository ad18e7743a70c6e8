/*
 * Base for title-bar activities that carry a tab bar. The content view is delegated to
 * createTabContentView. initViews adds an ISTabView for this activity's tab index to mViewOuter
 * after the parent's layout is built. Back presses go to a DoubleTabExitController instead of the
 * default finish.
 */
package com.taobao.sns.activity;

import android.os.Bundle;
import android.view.View;

import com.taobao.sns.views.tab.DoubleTabExitController;
import com.taobao.sns.views.tab.ISTabItem;
import com.taobao.sns.views.tab.ISTabView;

/**
 * 通用标题 ＋ tab的Activity
 */
public abstract class ISTabTitleBaseActivity extends ISTitleBaseActivity implements ISITabContentView {
    /**
     * Starts as the shared DEFAULT controller.
     */
    private DoubleTabExitController mDoubleTabExitController = DoubleTabExitController.DEFAULT;

    @Override
    public View createContentView(Bundle savedInstanceState) {
        return createTabContentView(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ISTabView tabView = ISTabView.create(this, getTabInfoIndex());
        mViewOuter.addView(tabView);
    }

    @Override
    public int getTabInfoIndex() {
        return ISTabItem.getTabIndex(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Tab页面需要自己接管后退动作 使用特殊处理， 返回前进入一次判断
     */
    @Override
    public boolean isDefaultBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does nothing here when the controller is
        // null.
        if (mDoubleTabExitController != null) {
            mDoubleTabExitController.onProcessBack();
        }
    }
}
