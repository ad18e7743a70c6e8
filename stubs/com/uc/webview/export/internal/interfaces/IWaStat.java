/* Stand-in for the browser kernel SDK's statistics interface (outside SDK, analytics): counts nothing, only logs. */
package com.uc.webview.export.internal.interfaces;

import android.util.Log;

public interface IWaStat {

    class WaStat {

        public static void stat(String key) {
            Log.d("WaStat", key);
        }

        public static void statNoException(String key) {
            try {
                stat(key);
            } catch (Throwable ignored) {
            }
        }
    }
}
