/* Stand-in for the URL router's navigation context (outside SDK): the context a navigation starts from. */
package com.taobao.android.nav;

import android.content.Context;

public class NavContext {
    private final Context mContext;

    public NavContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
