/*
 * Lists the cart's edit modes and turns a mode name into one, falling back to NON.
 */
package com.alibaba.android.cart.kit.core;

import android.util.Log;

import com.alibaba.android.cart.kit.protocol.log.ACKLogger;

public enum EditMode {

    NON,
    EDIT,
    EDIT_ALL;

    private static final String LOG_TAG = "EditMode";

    /**
     * Case-sensitive: "EDIT" gives EDIT, while "edit" or null makes valueOf throw, which is
     * logged, and NON is returned.
     */
    public static EditMode parse(String mode) {
        EditMode cartMode = NON;
        try {
            cartMode = Enum.valueOf(EditMode.class, mode);
        } catch (Exception e) {
            ACKLogger.d(LOG_TAG, Log.getStackTraceString(e));
        }
        return cartMode;
    }
}
