/* Stand-in for the older IM kit's action dispatcher (outside SDK): an action is a URL; the kit's "wangx://h5/..."
 * actions open the page named by their url parameter, any other URL is handed to the system (ACTION_VIEW); a callback
 * given with the actions is told that they were handed on. */
package com.alibaba.mobileim.gingko.plugin.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.mobileim.channel.EgoAccount;

import java.util.List;

public class ActionUtils {

    public static void callSingleAction(Context context, String action, EgoAccount account) {
        if (action == null) {
            return;
        }
        Uri uri = Uri.parse(action);
        if ("wangx".equals(uri.getScheme()) && "h5".equals(uri.getHost()) && uri.getQueryParameter("url") != null) {
            uri = Uri.parse(uri.getQueryParameter("url"));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no screen takes this action
        }
    }

    public static void callAction(Context context, List<String> actions, EgoAccount account) {
        callActions(context, actions, account);
    }

    public static void callActions(Context context, List actions, EgoAccount account) {
        for (Object action : actions) {
            if (action instanceof String) {
                callSingleAction(context, (String) action, account);
            }
        }
    }

    public static void callActions(Context context, List<String> actions, EgoAccount account, IActionCallback callback) {
        callActions(context, actions, account);
        if (callback != null) {
            callback.onSuccess(new java.util.HashMap<String, Object>());
        }
    }
}
