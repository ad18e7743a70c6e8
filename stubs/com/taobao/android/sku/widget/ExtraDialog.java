/* Stand-in for the sku SDK's plain dialog (outside SDK): shows a given view at a given size (-1 match parent,
 * -2 wrap content). */
package com.taobao.android.sku.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

public class ExtraDialog extends Dialog {

    public ExtraDialog(Context context, int theme) {
        super(context, theme);
    }

    public void showDialog(View content, int width, int height) {
        setContentView(content);
        show();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
    }
}
