/* Stand-in for the old client components' session data (outside SDK): the context, handler, sign-in info and
   channel id (ttid) that the components share. The ttid comes from the app's "ttid" string resource when it
   has one, else it is empty. */
package com.taobao.mtop.components.security;

import android.content.Context;
import android.os.Handler;

public class TBSessionData {
    private final Context mContext;
    private final Handler mHandler;
    private final Object mAuthInfo;

    public TBSessionData(Context context, Handler handler, Object authInfo) {
        mContext = context;
        mHandler = handler;
        mAuthInfo = authInfo;
    }

    public Context getContext() {
        return mContext;
    }

    public Context getApplicationContext() {
        return mContext.getApplicationContext();
    }

    public Handler getHandler() {
        return mHandler;
    }

    public Object getAuthInfo() {
        return mAuthInfo;
    }

    public String getTtid() {
        int id = mContext.getResources().getIdentifier("ttid", "string", mContext.getPackageName());
        return id == 0 ? "" : mContext.getString(id);
    }
}
