package com.taobao.message.launcher.init;

import android.text.TextUtils;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.UserParam;

/**
 * Runs the SDK init again for a page that found its account not initialised.
 */
public class ReInitHelper {

    private static final String TAG = "ReInitHelper";

    /**
     * True when the account of userId is initialised afterwards (or already was); false when no
     * user id is known or the init did not finish.
     */
    public static boolean reInit(String identifier, String userId) {
        if (SdkInitManager.getInstance().isInit(identifier)) {
            return true;
        }
        if (TextUtils.isEmpty(userId)) {
            MessageLog.e(TAG, "reInit no userId " + identifier);
            return false;
        }
        String newIdentifier = SdkInitManager.getInstance().initSDK(new UserParam(userId, null));
        boolean ret = !TextUtils.isEmpty(newIdentifier) && SdkInitManager.getInstance().isInit(newIdentifier);
        MessageLog.e(TAG, "reInit " + identifier + " -> " + newIdentifier + " " + ret);
        return ret;
    }
}
