/* Stand-in for the container kit's entry (outside SDK): the kit can hand out a web view made ahead of time; this one makes none, so getWebview answers null and callers make their own. */
package com.taobao.vessel;

import android.taobao.windvane.extra.uc.WVUCWebView;

public class Vessel {
    private static final Vessel sInstance = new Vessel();

    public static Vessel getInstance() {
        return sInstance;
    }

    /** A web view made ahead of time, or null when there is none. */
    public WVUCWebView getWebview() {
        return null;
    }
}
