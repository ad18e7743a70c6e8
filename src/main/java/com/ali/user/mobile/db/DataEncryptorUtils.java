package com.ali.user.mobile.db;

import android.content.ContextWrapper;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

/**
 * Holds the app key that DataEncryptor ties stored data to. init must run before getAppKey; an
 * app without a configured sign-in app key uses its package name.
 */
public class DataEncryptorUtils {

    private static volatile String sAppKey;

    public static void init(ContextWrapper context) {
        if (sAppKey != null) {
            return;
        }
        String appKey = DataProviderFactory.getDataProvider().getAppkey();
        sAppKey = TextUtils.isEmpty(appKey) ? context.getPackageName() : appKey;
    }

    public static String getAppKey(ContextWrapper context) {
        return sAppKey;
    }
}
