/*
 * Sends order-page logs to the app's IEtaoLogger under the module "Order", and tracking events to
 * the IUTAction service under the confirm-order page name. Each method looks its service up again
 * on every call and does nothing when that service is absent, so nothing fails when no logger or
 * tracker is registered. triggerEvent both tracks and logs its event, and uploadThrowable logs a
 * stack trace as an error.
 */
package com.telnenor.order.log;

import android.util.Log;

import java.util.Map;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEtaoLogger;
import telnenor.com.unwbase.interfaces.IUTAction;

/**
 * Business logging of the order pages under the module "Order".
 */
public class OrderLog {
    private static final String MODULE = "Order";
    private static final String PAGE_NAME = "Page_EtaoConfirmOrder";

    public static void logError(String point, String msg) {
        IEtaoLogger logger = UNWManager.getInstance().getLogger();
        if (logger != null) {
            logger.error(MODULE, point, msg);
        }
    }

    /**
     * The logger receives the code after the message, unlike the order of this method's
     * parameters.
     */
    public static void logError(String point, String errorCode, String msg) {
        IEtaoLogger logger = UNWManager.getInstance().getLogger();
        if (logger != null) {
            logger.error(MODULE, point, msg, errorCode);
        }
    }

    public static void logInfo(String point, String msg) {
        IEtaoLogger logger = UNWManager.getInstance().getLogger();
        if (logger != null) {
            logger.info(MODULE, point, msg);
        }
    }

    public static void logInfo(String point, String msg, Map<String, String> args) {
        IEtaoLogger logger = UNWManager.getInstance().getLogger();
        if (logger != null) {
            logger.info(MODULE, point, msg, args);
        }
    }

    /**
     * An order url that could not be handled.
     */
    public static void logUrlError(String msg) {
        logError("url", msg);
    }

    public static void success(String point) {
        IEtaoLogger logger = UNWManager.getInstance().getLogger();
        if (logger != null) {
            logger.success(MODULE, point);
        }
    }

    /**
     * Reports a step of the order flow as a custom tracking event of the order page.
     */
    public static void triggerEvent(String event) {
        // With no tracking service the event is still logged below, so it appears in the log
        // either way.
        IUTAction utAction = UNWManager.getInstance().getService(IUTAction.class);
        if (utAction != null) {
            utAction.customEvent(PAGE_NAME, event, null);
        }
        logInfo("event", event);
    }

    public static void uploadThrowable(String point, Throwable throwable) {
        // The whole stack trace becomes the message of an error under the given point.
        logError(point, Log.getStackTraceString(throwable));
    }
}
