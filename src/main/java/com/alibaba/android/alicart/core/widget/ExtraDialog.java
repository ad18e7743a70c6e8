/*
 * AlertDialog subclass that shows a caller-supplied layout resource in a window sized and placed
 * by the caller. The shorter showDialog overloads fill in defaults and end in the six-argument
 * one: gravity 17 when none is given, then x and y offsets of 0. That method shows the dialog,
 * then sets the content view, then rewrites the window attributes, so the window settings are
 * applied once the dialog is on screen.
 */
package com.alibaba.android.alicart.core.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class ExtraDialog extends AlertDialog {
    public static transient volatile IpChange $ipChange;

    public ExtraDialog(Context context) {
        super(context);
    }

    public ExtraDialog(Context context, int theme) {
        super(context, theme);
    }

    public ExtraDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void showDialog(int contentViewId, int width, int height) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Example: showDialog(id, 600, 400) becomes showDialog(id, 600, 400, 17) and then
            // showDialog(id, 600, 400, 17, 0, 0).
            showDialog(contentViewId, width, height, 17);
        } else {
            ipChange.ipc$dispatch("showDialog.(III)V", new Object[]{this, new Integer(contentViewId), new Integer(width), new Integer(height)});
        }
    }

    public void showDialog(int contentViewId, int width, int height, int gravity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            showDialog(contentViewId, width, height, gravity, 0, 0);
        } else {
            ipChange.ipc$dispatch("showDialog.(IIII)V", new Object[]{this, new Integer(contentViewId), new Integer(width), new Integer(height), new Integer(gravity)});
        }
    }

    public void showDialog(int contentViewId, int width, int height, int gravity, int x, int y) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // show() runs first because AlertDialog installs its own layout when it is created;
            // setting the content afterwards replaces that layout with contentViewId.
            show();
            setContentView(contentViewId);
            initWindow(width, height, gravity, x, y);
            return;
        }
        ipChange.ipc$dispatch("showDialog.(IIIIII)V", new Object[]{this, new Integer(contentViewId), new Integer(width), new Integer(height), new Integer(gravity), new Integer(x), new Integer(y)});
    }

    private void initWindow(int width, int height, int gravity, int x, int y) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Window window = getWindow();
            // Width and height go straight into the window's layout params, so they are pixel
            // sizes or the MATCH_PARENT and WRAP_CONTENT constants. x and y shift the window from
            // the position that gravity gives it.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = gravity;
            lp.width = width;
            lp.height = height;
            lp.x = x;
            lp.y = y;
            window.setAttributes(lp);
            // With a transparent window background, the content layout alone draws whatever frame
            // or corners are visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // clear FLAG_ALT_FOCUSABLE_IM so input fields in the content can show the soft keyboard
            window.clearFlags(131072);
            return;
        }
        ipChange.ipc$dispatch("initWindow.(IIIII)V", new Object[]{this, new Integer(width), new Integer(height), new Integer(gravity), new Integer(x), new Integer(y)});
    }

    /**
     * No method name is recognised: every call ends in InstantReloadException with the name, its
     * hash and this class, rethrown unchecked by rethrow$.
     */
    public static Object ipc$super(ExtraDialog dialog, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/android/alicart/core/widget/ExtraDialog"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
