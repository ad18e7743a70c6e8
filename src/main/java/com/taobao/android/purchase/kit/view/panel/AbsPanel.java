/*
 * Base for panels that show data of type T in a full-screen, focusable PopupWindow anchored to the
 * bottom of the window. The constructor wraps the view from getContainer, which runs before any
 * subclass field initialisers. show calls fillData first, then opens the window.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class AbsPanel<T> implements Screen<T> {

    public Activity activity;

    private View vContainer;

    public PopupWindow popupWindow;

    public AbsPanel(Activity activity) {
        this.activity = activity;
        vContainer = getContainer();
        popupWindow = new PopupWindow(vContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Resize mode makes the panel shrink when the soft keyboard opens, so the keyboard does
        // not cover it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public abstract View getContainer();

    public abstract void setTitle(String title);

    @Override
    public void show(T data) {
        fillData(data);
        popupWindow.showAtLocation(vContainer, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

}
