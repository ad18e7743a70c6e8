/*
 * One debug list row: the title it shows and the listener the adapter calls when it is tapped.
 */
package com.taobao.sns.app.uc.debug;

import android.view.View;

public class DebugItemData{
    public String               title;
    public View.OnClickListener listener;

    public DebugItemData(String title, View.OnClickListener listener) {
        this.title = title;
        this.listener = listener;
    }
}
