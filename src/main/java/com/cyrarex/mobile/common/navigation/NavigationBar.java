package com.cyrarex.mobile.common.navigation;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom navigation bar shared by the tab pages: its entries by panel id and the panel now in front.
 * onResume marks the panel in front (the bar redraws its entries from this state); destroy forgets it all
 * when the app exits.
 */
public class NavigationBar {
    private static final NavigationBar sInstance = new NavigationBar();

    private final List<NavigationBarItem> mItems = new ArrayList<NavigationBarItem>();
    private int mCurrentPanelId = -1;

    public static NavigationBar getInstance() {
        return sInstance;
    }

    /** The entry that opens that panel, or null when the bar has none. */
    public synchronized NavigationBarItem getItemByPanelId(int panelId) {
        for (NavigationBarItem item : mItems) {
            if (item.getPanelId() == panelId) {
                return item;
            }
        }
        return null;
    }

    public synchronized void onResume(int panelId) {
        mCurrentPanelId = panelId;
    }

    public synchronized int getCurrentPanelId() {
        return mCurrentPanelId;
    }

    public synchronized void destroy() {
        mItems.clear();
        mCurrentPanelId = -1;
    }
}
