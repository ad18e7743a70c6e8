/*
 * Writes SKU panel outcomes to the IUNWWrapLogger service under the module SkuMonitor: info level
 * for success, error level for failure. The page name, error code and args are joined by spaces
 * into the message. Nothing is logged when no such service is registered.
 */
package telnenor.com.unwdetail.utils;

import java.util.HashMap;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwetaologger.impl.IUNWWrapLogger;

/** Monitoring of the detail's sku panel: each render that succeeded or failed is logged. */
public class UNWSkuMonitorUtil {

    public static void success(String pageName, HashMap<String, String> args) {
        IUNWWrapLogger logger = UNWManager.getInstance().getService(IUNWWrapLogger.class);
        if (logger != null) {
            logger.info("SkuMonitor", "success", pageName + " " + args);
        }
    }

    public static void fail(String pageName, String errorCode, HashMap<String, String> args) {
        IUNWWrapLogger logger = UNWManager.getInstance().getService(IUNWWrapLogger.class);
        if (logger != null) {
            logger.error("SkuMonitor", "fail", pageName + " " + errorCode + " " + args);
        }
    }
}
