/*
 * Static entry point that forwards auto-dark requests to whichever implementation was last
 * registered through setAutoDarkInterface. Until one is registered, or after null is set, every
 * enableAutoDark overload returns without doing anything.
 */
package com.taobao.android.autodark;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TBDarker {

    /**
     * Volatile so that a registration made on one thread is visible to callers on other threads.
     */
    private static volatile TBAutoDarkInterface autoDarkInterface;

    public static void setAutoDarkInterface(TBAutoDarkInterface autoDarkInterface) {
        TBDarker.autoDarkInterface = autoDarkInterface;
    }

    public static void enableAutoDark(@NonNull Activity activity) {
        if (autoDarkInterface == null) {
            return;
        }
        autoDarkInterface.enableAutoDark(activity);
    }

    public static void enableAutoDark(@NonNull Window window) {
        if (autoDarkInterface == null) {
            return;
        }
        autoDarkInterface.enableAutoDark(window);
    }

    public static void enableAutoDark(@Nullable Dialog dialog) {
        if (autoDarkInterface == null) {
            return;
        }
        autoDarkInterface.enableAutoDark(dialog);
    }

}
