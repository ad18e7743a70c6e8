/* Stand-in for the debug-mode kit's menu row (outside SDK): a title and the action run on tap. */
package com.ixvanor.support.debugmode;

import android.view.View;

public class DebugItemData {
    public String title;
    public View.OnClickListener listener;

    public DebugItemData(String title, View.OnClickListener listener) {
        this.title = title;
        this.listener = listener;
    }
}
