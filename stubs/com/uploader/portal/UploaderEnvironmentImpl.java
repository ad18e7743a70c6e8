/* Stand-in for the file uploader's UploaderEnvironmentImpl (outside SDK): the app key, version and server environment
 * an uploader works with; the caller overrides what it knows. */
package com.uploader.portal;

import android.content.Context;

public class UploaderEnvironmentImpl {
    private final Context context;

    public UploaderEnvironmentImpl(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return null;
    }

    public String getAppVersion() {
        return null;
    }

    /** 0: the release servers. */
    public int getEnvironment() {
        return 0;
    }
}
