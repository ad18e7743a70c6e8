/* Stand-in for the forked AppCompat's globals (outside SDK): the app's Application. */
package androidx.appcompat.taobao.util;

import android.app.Application;

import com.taobao.sns.AppCoreInit;

public class Globals {

    public static Application getApplication() {
        return AppCoreInit.sApplication;
    }
}
