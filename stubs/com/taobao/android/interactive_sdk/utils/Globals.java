/* Stand-in for the interactive SDK's globals (outside SDK): the app's Application. */
package com.taobao.android.interactive_sdk.utils;

import android.app.Application;

import com.taobao.sns.AppCoreInit;

public class Globals {

    public static Application getApplication() {
        return AppCoreInit.sApplication;
    }
}
