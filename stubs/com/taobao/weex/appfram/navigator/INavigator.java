/* Stand-in for the weex engine's navigator interface (outside SDK). */
package com.taobao.weex.appfram.navigator;

import android.app.Activity;

public interface INavigator {
    boolean push(Activity activity, String param);

    boolean pop(Activity activity, String param);
}
