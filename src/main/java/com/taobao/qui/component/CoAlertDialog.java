/*
 * Thin Dialog subclass that only forwards both constructors to Dialog and adds no behaviour.
 */
package com.taobao.qui.component;

import android.app.Dialog;
import android.content.Context;

/**
 * 通用提示对话框。
 */
public class CoAlertDialog extends Dialog {

    public CoAlertDialog(Context context) {
        super(context);
    }

    public CoAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
