/*
 * A Dialog whose window is laid out through a chain of initPosition overloads. Each overload fills
 * in a default (full size, centre gravity, zero offset) and passes on to initWindow. initWindow
 * writes size, gravity, offset and a zero dim amount into the window attributes. When the screen
 * and status-bar heights can be read, it then resizes the window to full width and to the screen
 * height minus the status bar, using getScreenHeight and getStatusBarHeight. Each method forwards
 * to the static $ipChange hook when that hook is set.
 */
package com.taobao.android.purchase.core.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class Container extends Dialog {

    public static transient volatile IpChange $ipChange;

    public Container(@NonNull Context context) {
        super(context);
    }

    public Container(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public Container(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void initPosition() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // -1 is MATCH_PARENT for both width and height, and 17 is Gravity.CENTER.
            initPosition(-1, -1, 17);
        } else {
            ipChange.ipc$dispatch("initPosition.()V", new Object[]{this});
        }
    }

    public void initPosition(int w, int h) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Keeps the caller's size, centres it with gravity 17 and adds no offset.
            initPosition(w, h, 17);
        } else {
            ipChange.ipc$dispatch("initPosition.(II)V", new Object[]{this, new Integer(w), new Integer(h)});
        }
    }

    public void initPosition(int w, int h, int gravity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Zero x and y offsets place the window exactly at the gravity position.
            initPosition(w, h, gravity, 0, 0);
        } else {
            ipChange.ipc$dispatch("initPosition.(III)V", new Object[]{this, new Integer(w), new Integer(h), new Integer(gravity)});
        }
    }

    public void initPosition(int w, int h, int gravity, int xOffset, int yOffset) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            initWindow(w, h, gravity, xOffset, yOffset);
            return;
        }
        ipChange.ipc$dispatch("initPosition.(IIIII)V", new Object[]{this, new Integer(w), new Integer(h), new Integer(gravity), new Integer(xOffset), new Integer(yOffset)});
    }

    /**
     * Order matters: the attributes are applied first, and then setLayout overrides width and
     * height whenever both heights are known. So w and h only survive when that check fails. For
     * example, a 2340 px screen with an 80 px status bar gives a match-parent-wide window 2260 px
     * tall, whatever w and h were.
     */
    private void initWindow(int w, int h, int gravity, int dx, int dy) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Window window = getWindow();
            android.view.WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = gravity;
            attributes.width = w;
            attributes.height = h;
            // A dim amount of 0 leaves the content behind the dialog undimmed.
            attributes.dimAmount = 0.0f;
            attributes.x = dx;
            attributes.y = dy;
            window.setAttributes(attributes);
            int heightScreen = getScreenHeight(getContext());
            int heightStatus = getStatusBarHeight(getContext());
            int heightBitmap = heightScreen - heightStatus;
            // All three values must be positive. A missing status-bar resource yields 0, which
            // skips the resize and keeps the w and h set above.
            if (heightScreen > 0 && heightStatus > 0 && heightBitmap > 0) {
                getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, heightBitmap);
            }
        } else {
            ipChange.ipc$dispatch("initWindow.(IIIII)V", new Object[]{this, new Integer(w), new Integer(h), new Integer(gravity), new Integer(dx), new Integer(dy)});
        }
    }

    private int getScreenHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Reads the default display's metrics through the window service. The result is in
            // pixels.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        }
        return ((Number) ipChange.ipc$dispatch("getScreenHeight.(Landroid/content/Context;)I", new Object[]{this, context})).intValue();
    }

    private int getStatusBarHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int statusBarHeight = 0;
            Resources resources = context.getResources();
            // Looks up the platform dimension by name. A missing resource gives id 0, and the
            // method then returns 0.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
            return statusBarHeight;
        }
        return ((Number) ipChange.ipc$dispatch("getStatusBarHeight.(Landroid/content/Context;)I", new Object[]{this, context})).intValue();
    }

    // Entry point for patched code calling super methods; no super methods are routed here.
    public static Object ipc$super(Container container, String methodName, Object... args) {
        // No method name is ever matched, so every call ends in an InstantReloadException that is
        // then rethrown unchecked.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/core/view/widget/Container"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged,
        // whatever its type.
        throw (T) thrown;
    }
}
