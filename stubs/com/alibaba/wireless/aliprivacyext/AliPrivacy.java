/* Stand-in for the privacy-permission SDK's entry point (outside SDK): plain stand-in. The status comes
 * from Android's own permission check; it shows no request dialog of its own, so a request reports that
 * no dialog came up (status 0) with the current status, and opening the settings goes through the app's own
 * SettingPageEngine (the configured ROM page, else this app's details page, else the settings screen). */
package com.alibaba.wireless.aliprivacyext;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.wireless.aliprivacy.ApException;
import com.alibaba.wireless.aliprivacy.AuthRequestListener;
import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.AuthType;
import com.alibaba.wireless.aliprivacy.router.SettingPageEngine;
import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;

public class AliPrivacy {

    private static final AliPrivacy INSTANCE = new AliPrivacy();

    private Application mApplication;

    public static void init(Application application) {
        INSTANCE.mApplication = application;
        SettingPageEngine.init(application, null);
    }

    public static AliPrivacy getInstance() {
        return INSTANCE;
    }

    public AuthStatus getAuthStatus(Activity activity, AuthType authType) throws ApException {
        return statusOf(activity, authType);
    }

    private AuthStatus statusOf(Context context, AuthType authType) throws ApException {
        if (authType == null) {
            throw new ApException("no type");
        }
        Context ctx = context != null ? context : mApplication;
        if (ctx != null && ctx.checkCallingOrSelfPermission(authType.permission) == PackageManager.PERMISSION_GRANTED) {
            return AuthStatus.GRANTED;
        }
        return AuthStatus.FIRST_TIME_OR_NEVER_AGAIN;
    }

    public void requestAuth(Context context, AuthType authType, AuthRequestListener listener) throws ApException {
        if (listener != null) {
            listener.onResult(0, authType, statusOf(context, authType));
        }
    }

    public void openAuthSettings(Context context, AuthType authType, OnOpenSettingListener listener) throws ApException {
        if (authType == null) {
            throw new ApException("no type");
        }
        SettingPageEngine.start(context != null ? context : mApplication, 0, listener);
    }
}
