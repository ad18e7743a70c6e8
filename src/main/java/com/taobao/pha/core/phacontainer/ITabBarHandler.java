package com.taobao.pha.core.phacontainer;

/**
 * A host (activity) told which tab of the tab bar is selected: its index, key and url, and whether the page
 * shows a single frame.
 */
public interface ITabBarHandler {

    void selectTab(int index, String key, String url, boolean isSingleFrame);
}
