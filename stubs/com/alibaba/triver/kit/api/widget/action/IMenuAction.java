/* Stand-in for the mini-app kit's menu action: its items and custom entries (outside SDK); Action gives every member a default. */
package com.alibaba.triver.kit.api.widget.action;

public interface IMenuAction {

    enum MENU_TYPE {
        SHARE,
        ABOUT,
        COMMENT,
        COMPLAINTS,
        HOME,
        AUTHORIZE_SETTING,
        DEBUG,
        OPEN_PROXY,
        CLOSE_PROXY,
        CUSTOM
    }

    interface OnMenuItemClickListener {
        void onItemClick(String name);
    }

    void addItem(MENU_TYPE type);

    void removeItem(MENU_TYPE type);

    void addCustomItem(String name, String icon, OnMenuItemClickListener listener);

    void addCustomItem(String name, int iconId, OnMenuItemClickListener listener);

    void showMenu();

    void hideMenu();

    void resetMenu();

    void hideExtraView();
}
