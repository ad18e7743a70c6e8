package com.taobao.android.compat;

import android.app.Application;

/**
 * Application base that the compat activities cast their application to.
 */
public class ApplicationCompat extends Application {
    public ApplicationCompat() {
    }
}
