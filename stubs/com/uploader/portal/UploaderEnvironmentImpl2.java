/* Stand-in for the file uploader's UploaderEnvironmentImpl2 (outside SDK): the context, app key and
 * server environment an uploader works with; the environment is set by the caller. */
package com.uploader.portal;

import android.content.Context;

import com.uploader.export.UploaderGlobal;

public class UploaderEnvironmentImpl2 {

    private final Context context;

    private volatile int environment;

    public UploaderEnvironmentImpl2(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** 0 release, 1 pre-release, 2 test. */
    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public int getEnvironment() {
        return environment;
    }

    public String getAppKey() {
        return UploaderGlobal.getElement(environment);
    }
}
