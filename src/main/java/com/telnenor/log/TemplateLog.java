/*
 * Sends template-related log lines to the logger held by UNWManager, always under the tag
 * "Template", with the caller's point as the second argument. uploadThrowable splits a throwable
 * into two lines under the point "throwable": an error-level line for its message and an
 * info-level line for its flattened stack. print instead goes through the static UNWLog at error
 * level. Each method first checks $ipChange; when a dispatcher is installed there, the call is
 * forwarded with its signature and arguments and the body is skipped.
 */
package com.telnenor.log;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEtaoLogger;
import telnenor.com.unwbase.tools.UNWLog;

import com.android.alibaba.ip.runtime.IpChange;

import org.jetbrains.annotations.NotNull;

public class TemplateLog {
    public static transient volatile IpChange $ipChange;
    public static final String TAG = "Template";
    public static final String THROWABLE = "throwable";

    public static void uploadThrowable(@NotNull Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("uploadThrowable.(Ljava/lang/Throwable;)V", new Object[]{throwable});
            return;
        }
        // The message line is logged before the stack line, and getMessage may be null, which is
        // passed on as it is.
        IEtaoLogger logger = UNWManager.getInstance().getLogger();
        logger.error(TAG, THROWABLE, throwable.getMessage());
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        for (StackTraceElement stackTraceElement : stackTrace) {
            sb.append(stackTraceElement.getClassName());
            sb.append("---");
            sb.append(stackTraceElement.getMethodName());
            sb.append("---");
            sb.append(stackTraceElement.getLineNumber());
            sb.append("||");
        }
        logger.info(TAG, THROWABLE, sb.toString());
    }

    public static void error(@NotNull String point, @NotNull String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("error.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{point, msg});
        } else {
            UNWManager.getInstance().getLogger().error(TAG, point, msg);
        }
    }

    public static void info(@NotNull String point, @NotNull String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("info.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{point, msg});
        } else {
            UNWManager.getInstance().getLogger().info(TAG, point, msg);
        }
    }

    public static void print(String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("print.(Ljava/lang/String;)V", new Object[]{msg});
        } else {
            UNWLog.error(TAG, msg);
        }
    }
}
