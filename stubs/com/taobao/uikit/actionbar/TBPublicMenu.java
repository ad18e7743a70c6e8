/* Stand-in for the UI kit's public action-bar menu (outside SDK): pages that answer none use null. */
package com.taobao.uikit.actionbar;

public class TBPublicMenu {

    /** The public menu entry with that id, carrying no message. */
    public static TBPublicMenuItem getPublicMenu(int id) {
        return new TBPublicMenuItem(id);
    }
}
