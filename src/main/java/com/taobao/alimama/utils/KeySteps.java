/*
 * Writes one info log line for a named step, tagged with the current thread, a fixed SDK version
 * string, the last valid login's nickname and user id, and the buckets from BucketTools, then
 * passes the same step and args to UserTrackLogs as a debug log.
 */
package com.taobao.alimama.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alimama.login.LoginManager;
import com.taobao.muniontaobaosdk.util.TaoLog;
import com.taobao.utils.ILoginInfoGetter;
import com.taobao.utils.LoginInfo;

/**
 * 关键的调用堆栈
 */
public final class KeySteps {
    public static transient volatile IpChange $ipChange;

    public static void mark(final String step, final String... args) {
        IpChange ipChange = $ipChange;
        // A non-null $ipChange takes over the call with the method signature and arguments, and
        // the rest of the body is skipped.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("mark.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{step, args});
            return;
        }
        // Empty defaults keep the log line well formed when there is no getter, no last login, or
        // an invalid one.
        String username = "";
        String userId = "";
        final ILoginInfoGetter loginInfoGetter = LoginManager.getLoginInfoGetter();
        if (loginInfoGetter != null) {
            final LoginInfo lastLoginUserInfo = loginInfoGetter.getLastLoginUserInfo();
            if (lastLoginUserInfo != null && lastLoginUserInfo.isValid()) {
                username = lastLoginUserInfo.nickname;
                userId = lastLoginUserInfo.userId;
            }
        }
        TaoLog.Logi("TelnenorSdk", String.format("[step=%s,th=%s,ver=%s,user=%s,uid=%s,bkt=%s] args: %s", step, Thread.currentThread().getName(), "5.3.2-etao-SNAPSHOT", username, userId, TextUtils.join(";", BucketTools.getBucketsOnFixedStatus()), TextUtils.join(",", args)));
        UserTrackLogs.trackDebugLog(step, args);
    }
}
