/* Stand-in for the sign-in SDK's BroadCastHelper (outside SDK): sends a sign-in event the way LoginBroadcastHelper does, on the app context that Login.init gave. */
package com.ali.user.mobile.base.helper;

import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

public class BroadCastHelper {

    public static void sendBroadcast(LoginAction action) {
        Context context = DataProviderFactory.getApplicationContext();
        if (context != null) {
            LoginBroadcastHelper.sendLoginBroadcast(context, action);
        }
    }
}
