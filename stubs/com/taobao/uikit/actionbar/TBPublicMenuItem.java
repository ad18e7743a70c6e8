/* Stand-in for the UI kit's public menu item (outside SDK): an entry of the public action-bar menu, with its
   id, title and the message (badge text) it carries, if any. */
package com.taobao.uikit.actionbar;

public class TBPublicMenuItem {
    public final int id;
    public String title;
    public String message;

    public TBPublicMenuItem(int id) {
        this.id = id;
    }
}
