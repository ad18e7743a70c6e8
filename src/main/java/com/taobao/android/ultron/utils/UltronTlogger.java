/*
 * Writes tagged error-level lines through UnifyLog, switched on or off once at class load by the
 * "enableUltronTlogger" config flag. Messages are passed directly or built lazily by an
 * IStringProvider, either on the caller's thread or on a shared executor, so message building
 * happens only when logging is enabled.
 */
package com.taobao.android.ultron.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.ultron.common.utils.UnifyLog;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class UltronTlogger {

    private final static String TAG = "UltronTlogger#";
    /**
     * Read once, so the value is fixed for the life of the loaded class.
     */
    private final static boolean mEnable = ConfigUtils.isEnable("enableUltronTlogger", true);

    private final static ThreadPoolExecutor mExecutor =
            UltronSchedules.newThreadPoolExecutor(1, 5, 3, TimeUnit.SECONDS,
                    new Runnable() {
                        @Override
                        public void run() {
                            UnifyLog.e(TAG, "rejected");
                        }
                    },
                    TAG);


    public static void syncLog(@NonNull String tag, @NonNull String message) {
        if (!mEnable) {
            return;
        }
        // The tag is appended to the prefix, so "Cart" logs as "UltronTlogger#Cart".
        UnifyLog.e(TAG + tag, message);
    }

    public static void syncLog(@NonNull String tag, @Nullable IStringProvider provider) {
        if (!mEnable) {
            return;
        }
        if (provider == null) {
            return;
        }
        // An exception from the provider is logged in place of the message instead of propagating;
        // a null message is logged as empty text.
        try {
            String message = provider.provide();
            if (message == null) {
                message = "";
            }
            syncLog(tag, message);
        } catch (Exception e) {
            syncLog(tag, "exception:" + e.getMessage());
        }
    }

    public static void asyncLog(@NonNull final String tag, @Nullable final IStringProvider provider) {
        if (!mEnable) {
            return;
        }
        if (provider == null) {
            return;
        }
        // The provider runs later on the executor thread and sees whatever state exists then; a
        // failure to submit is logged under the bare prefix.
        try {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    syncLog(tag, provider);
                }
            });
        } catch (Exception e) {
            UnifyLog.e(TAG, e.getMessage());
        }

    }

    public interface IStringProvider {
        @Nullable
        String provide();
    }
}
