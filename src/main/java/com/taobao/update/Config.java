package com.taobao.update;

import android.app.Application;

/**
 * The app's settings for the update library: the application, its ttid, the update group and app name it
 * asks for updates under, and whether a check runs each time the app comes to the foreground.
 */
public class Config {
    public final Application application;
    public String ttid;
    public String group;
    public String appName;
    public boolean foregroundRequest;

    public Config(Application application) {
        this.application = application;
    }
}
