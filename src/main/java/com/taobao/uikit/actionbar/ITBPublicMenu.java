package com.taobao.uikit.actionbar;

import android.os.Bundle;

/**
 * Marks a screen that hosts the public menu (PublicMenuV2 takes it as its owner).
 */
public interface ITBPublicMenu {

    /**
     * The screen's own menu, or null when it shows none.
     */
    TBPublicMenu getPublicMenu();

    /**
     * What the screen hands to the menu's pages about itself (the order list's and order detail's
     * page info).
     */
    Bundle pageUserInfo();
}
