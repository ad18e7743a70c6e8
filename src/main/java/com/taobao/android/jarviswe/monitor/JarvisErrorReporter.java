/*
 * Formats an error code, message and optional arguments into one log line, logs it, and records a
 * success or failure alarm with AppMonitor, returning the formatted line. ErrorEnum pairs each
 * error kind with a fixed message text. Whenever the static $ipChange field is non-null, each
 * method hands its call and arguments to that object and returns its result instead of running its
 * own body.
 */
package com.taobao.android.jarviswe.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.util.JarvisLog;

public class JarvisErrorReporter implements IErrorReporter {
    public static final String WALLE_ERROR_TYPE = "walle error";
    public static final String JARVIS_ERROR_TYPE = "jarvis error";

    public static transient volatile IpChange $ipChange;


    public enum ErrorEnum {
        NO_ERROR("No error"),
        ENGINE_DISABLE("The engine disabled"),
        ENGINE_NOT_INITED("The engine not inited"),
        NO_SUCH_TRIGGER("No such trigger task"),
        TYPE_ERROR("Callback type error,need String or JSON"),
        RUN_EXCETIPN("Run exception:"),
        WALLE_INTERNAL_ERROR("Walle error:");

        public static transient volatile IpChange $ipChange;

        private String errorMessage;

        ErrorEnum(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public String getErrorMessage() {
            IpChange ipChange = $ipChange;
            if (ipChange != null) {
                return (String) ipChange.ipc$dispatch("getErrorMessage.()Ljava/lang/String;", new Object[]{this});
            }
            return errorMessage;
        }

        /**
         * Throws InstantReloadException for every method name, since no name is ever matched;
         * rethrow$ lets that exception leave without being declared.
         */
        public static Object ipc$super(ErrorEnum errorEnum, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/android/jarviswe/monitor/JarvisErrorReporter$ErrorEnum"));
            } catch (Throwable undeclared$) {
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Casting to the type parameter T lets any Throwable, checked or not, be thrown from a
         * method that declares no checked exception; the RuntimeException return type only lets
         * callers write throw rethrow$(...).
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }


    @Override
    public String report(int errorCode, String errorMsg, String... args) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("report.(ILjava/lang/String;[Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, new Integer(errorCode), errorMsg, args});
        }
        StringBuilder sb = new StringBuilder();
        sb.append("errorCode: ").append(errorCode).append(" ");
        sb.append("errorMsg: ").append(errorMsg);
        StringBuilder argSb = new StringBuilder();
        // A null args array leaves argSb empty, so the alarm argument below becomes an empty
        // string.
        if (args != null) {
            for (String arg : args) {
                argSb.append(arg);
            }
            sb.append(argSb.toString());
        }
        JarvisLog.d("JarvisErrorReporter", sb.toString());
        // Code 0 counts as success; any other code, negative included, is committed as a failure
        // with the code turned into a string. For report(3, "bad", "a", "b") the line is
        // "errorCode: 3 errorMsg: badab", and the failure carries arg "ab", code "3" and message
        // "bad".
        if (errorCode == 0) {
            AppMonitor.Alarm.commitSuccess("jarvis", "trigger Action", argSb.toString());
        } else {
            AppMonitor.Alarm.commitFail("jarvis", "trigger Action", argSb.toString(), errorCode + "", errorMsg);
        }
        return sb.toString();
    }
}
