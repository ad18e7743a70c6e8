/* Stand-in for the dynamic-layout engine's view context (outside SDK; rendering engine): the context a view was
 * made with, unwrapped to the activity behind it when there is one. */
package com.taobao.android.dinamicx.asyncrender;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ViewContext {

    public static Context getRealContext(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper && !(current instanceof Activity)) {
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == null || base == current) {
                break;
            }
            current = base;
        }
        return current instanceof Activity ? current : context;
    }
}
