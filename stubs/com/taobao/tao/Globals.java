/* Stand-in for the base library's global holder (outside SDK): the application that the app's own module manager
   was initialized with (UNWManager.init from ISApplication). */
package com.taobao.tao;

import android.app.Application;

import telnenor.com.unwbase.UNWManager;

public class Globals {

    public static Application getApplication() {
        return UNWManager.getInstance().application;
    }
}
