package com.taobao.android.dinamic;

import android.content.Context;

import com.taobao.android.dinamicx.DinamicXEngine;

/**
 * Entry of the first template engine, which shares the application context of DinamicX.
 */
public class Dinamic {

    public static Context getContext() {
        return DinamicXEngine.getApplicationContext();
    }

    /**
     * Drops the templates parsed for the module. Templates are parsed again on every render here
     * and nothing is kept, so there is nothing to drop.
     */
    public static void clearLruCache(String module) {
    }
}
