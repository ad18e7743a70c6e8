/*
 * A dialog whose window sits at the top of the screen at full width and wrap-content height, using
 * a slide animation style and automatic dark mode. These window settings are applied in onCreate
 * after the superclass setup, so they take effect when the dialog is first created, before its
 * first display.
 */
package com.taobao.android.detail.wrapper.ext.minidetail;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.taobao.android.autodark.TBDarker;
import com.taobao.etao.R;

public class MiniDetailSlideinWindow extends Dialog {

    public MiniDetailSlideinWindow(Context context) {
        super(context);
    }

    public MiniDetailSlideinWindow(Context context, int theme) {
        super(context, theme);
    }

    protected MiniDetailSlideinWindow(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.dt_miniDetail_slideinWindow_in_out);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP;
        window.setAttributes(layoutParams);
        // Full width with height following content, so the window is as tall as whatever view the
        // caller adds.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TBDarker.enableAutoDark(this);
    }

}
