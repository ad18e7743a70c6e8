/* Stand-in for the update SDK's apk update context (outside SDK): what the steps of an apk update share. */
package com.taobao.update.apk;

import android.content.Context;

public class ApkUpdateContext {

    public Context context;
    public boolean success;
    private boolean forceUpdate;

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
