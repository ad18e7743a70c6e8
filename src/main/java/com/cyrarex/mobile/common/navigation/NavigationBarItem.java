package com.cyrarex.mobile.common.navigation;

/**
 * One entry of the bottom navigation bar: the panel it opens, the number on its badge and whether its red
 * point shows.
 */
public class NavigationBarItem {
    private final int mPanelId;
    private int mNum;
    private boolean mRedPointShown;

    public NavigationBarItem(int panelId) {
        mPanelId = panelId;
    }

    public int getPanelId() {
        return mPanelId;
    }

    public int getNum() {
        return mNum;
    }

    /** The badge number; a positive number also shows the red point. */
    public void setNum(int num) {
        mNum = num;
        if (num > 0) {
            mRedPointShown = true;
        }
    }

    public void hideRedPoint() {
        mRedPointShown = false;
    }

    public boolean isRedPointShown() {
        return mRedPointShown;
    }
}
