package com.taobao.pha.core.tabcontainer;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

/**
 * The host (an activity) of a tab container: it owns the container and its fragments, draws
 * the page header and switches pages and tabs when asked.
 */
public interface ITabContainerProxy {
    Activity getActivity();

    ITabContainer getTabContainer();

    FragmentManager getTabContainerFragmentManager();

    int getStatusBarHeight();

    void initPageHeader(int rows, String param, String phaAppId);

    void selectPage(int index, String type, String from);

    void selectTab(int index, String type, String from, boolean animated);
}
