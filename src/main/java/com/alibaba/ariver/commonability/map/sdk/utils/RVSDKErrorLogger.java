/*
 * Reports map SDK failures. log writes the throwable to the local log, then sends a MapLog event
 * for the top app whose event or error name and code depend on the throwable type. setEnabled
 * turns the AMap SDK's own error logging switch on or off by reflection.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import com.alibaba.ariver.commonability.map.api.log.MapLog;
import com.alibaba.ariver.commonability.map.api.log.MapLogger;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.IpChange;

public class RVSDKErrorLogger {
    public static transient volatile IpChange $ipChange = null;
    private static final String TAG = "RVSDKErrorLogger";

    public static void log(Throwable error) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("log.(Ljava/lang/Throwable;)V", new Object[]{error});
            return;
        }
        // Written before the try, so the local log entry survives even if building or sending the
        // report fails.
        RVLogger.e(TAG, error);
        try {
            String topAppId = RVMapUtils.getTopAppId();
            MapLog.Builder builder = new MapLog.Builder(ProcessUtils.getContext());
            // RVOverseaAuthError is sent as event mapbox with code 2 and no message,
            // UnsatisfiedLinkError as code 404 with its message, and anything else as error sdk
            // with code 500, so a NullPointerException reports 500.
            if (error instanceof RVOverseaAuthError) {
                builder.setBusinessTag();
                builder.setAppId(topAppId);
                builder.setEvent("mapbox");
                builder.setCode("2");
                MapLogger.expose(builder.build());
            } else if (error instanceof UnsatisfiedLinkError) {
                builder.setBusinessTag();
                builder.setAppId(topAppId);
                builder.setError("UnsatisfiedLinkError");
                builder.setCode("404");
                builder.setErrorMessage(error.getMessage());
                MapLogger.expose(builder.build());
            } else {
                builder.setBusinessTag();
                builder.setAppId(topAppId);
                builder.setError("sdk");
                builder.setCode("500");
                builder.setErrorMessage(error.getMessage());
                MapLogger.expose(builder.build());
            }
        } catch (Throwable logError) {
            RVLogger.e(TAG, logError);
        }
    }

    public static void setEnabled(boolean enabled) {
        try {
            // Sets the static boolean field ON, hence the null target; if the class or field is
            // missing, the error is logged and nothing changes.
            Class.forName("com.amap.api.maps.ErrorLogConfig").getField("ON").setBoolean(null, enabled);
        } catch (Throwable error) {
            RVLogger.e(TAG, error);
        }
    }
}
