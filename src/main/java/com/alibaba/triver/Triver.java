package com.alibaba.triver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.triver.common.TriverConstants;

/**
 * Entry for opening mini apps. A mini-app url carries the app id in its _ariver_appid parameter. No mini-app
 * runtime (JS engine and renderer) is in this build, so openApp hands the url to this app's own page that
 * views it, when there is one; it answers whether a page was started.
 */
public class Triver {

    public static boolean isTriverUrl(Uri uri) {
        return uri != null && uri.isHierarchical() && uri.getQueryParameter(TriverConstants.KEY_APP_ID) != null;
    }

    public static boolean openApp(Context context, Uri uri, Bundle startParams) {
        if (context == null || !isTriverUrl(uri)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (startParams != null) {
            intent.putExtras(startParams);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
