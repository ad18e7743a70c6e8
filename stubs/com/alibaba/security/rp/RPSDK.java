/* Stand-in for the identity-verification SDK's entry point (outside SDK): plain stand-in. It keeps the
 * context and environment it is initialised with, runs no face or document check, and answers every
 * verification as not verified (AUDIT_NOT) on the main thread. */
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {

    private static Context sContext;
    private static RPSDKEnv sEnv = RPSDKEnv.RPSDKEnv_ONLINE;

    public enum RPSDKEnv {
        RPSDKEnv_ONLINE,
        RPSDKEnv_PRE,
        RPSDKEnv_DAILY
    }

    public enum AUDIT {
        AUDIT_NOT,
        AUDIT_IN_AUDIT,
        AUDIT_PASS,
        AUDIT_FAIL,
        AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    public static void initialize(RPSDKEnv env, Context context) {
        sEnv = env;
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static RPSDKEnv getEnv() {
        return sEnv;
    }

    public static void start(String verifyToken, Context context, final RPCompletedListener listener) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext();
        }
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(AUDIT.AUDIT_NOT);
            }
        });
    }
}
