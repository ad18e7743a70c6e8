package com.taobao.etao.launcher.base;

import android.app.Application;

/**
 * The Application of a launcher start: it hands its lifecycle to a BaseAppDelegate, which gets
 * it back as the first argument of the memory and database callbacks.
 */
public class BaseApplication extends Application {
}
