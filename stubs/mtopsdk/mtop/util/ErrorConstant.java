/* Stand-in for the mtop SDK's ErrorConstant (outside SDK): classifies the ret codes of the
   request gateway's JSON envelope ("FAIL_SYS_SESSION_EXPIRED::...", "ANDROID_SYS_NETWORK_ERROR" ...). */
package mtopsdk.mtop.util;

public class ErrorConstant {

    public static final String ERRCODE_NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String ERRCODE_NO_NETWORK = "ANDROID_SYS_NO_NETWORK";

    private static boolean startsWith(String code, String... prefixes) {
        if (code == null) {
            return false;
        }
        for (String p : prefixes) {
            if (code.startsWith(p)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSessionInvalid(String code) {
        return startsWith(code, "ERR_SID_INVALID", "FAIL_SYS_SESSION_EXPIRED", "ERRCODE_AUTH_REJECT");
    }

    public static boolean isNetworkError(String code) {
        return startsWith(code, ERRCODE_NETWORK_ERROR, ERRCODE_NO_NETWORK);
    }

    public static boolean isSystemError(String code) {
        return startsWith(code, "FAIL_SYS_", "ANDROID_SYS_");
    }

    public static boolean isExpiredRequest(String code) {
        return startsWith(code, "FAIL_SYS_REQUEST_EXPIRED");
    }

    public static boolean isApiLockedResult(String code) {
        return startsWith(code, "FAIL_SYS_API_STOP_SERVICE", "FAIL_SYS_API_LOCKED");
    }

    public static boolean is41XResult(String code) {
        return startsWith(code, "FAIL_SYS_HSF_THROWN_EXCEPTION", "FAIL_SYS_TRAFFIC_LIMIT");
    }
}
