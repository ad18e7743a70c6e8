/*
 * Sends UT custom-hit events that trace remote app-bundle loading: initialization, entry, init
 * errors, success and failure. Every public method gets a builder from newHitBuilder, which fixes
 * the ARG1 label, the appbundle page and the arg2 stage name. The method then adds stage-specific
 * properties and sends the hit through the default tracker. The class holds no state, and its
 * constructor is package-private, so calls go through the static methods.
 */
package com.taobao.appbundle.remote;

import android.content.Context;

import com.taobao.tao.util.NetWorkUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class RemoteStat {
    private  static final String ERROR_TYPE = "error_type";
    private static final String PAGE = "appbundle";
    private static final String ARG1 = "Remote";
    private static final String ARG2_ENTRY = "entry";
    private static final String ARG2_SUCCESS = "success";
    private static final String ARG2_FAIL = "fail";
    private static final String NETWORK_STATE = "network_state";
    private static final String BIZ_SCENE = "bizScene";
    private static final String STATUS = "status";
    private static final String TIME = "time";
    private static final String ERROR_CODE = "error_code";
    private static final String ERROR_MSG = "error_msg";

    private static final String EVENT_INIT = "init";
    private static final String LOAD_RESULT = "loadResult";
    private static final String EVENT_MSG = "msg";
    private static final String EVENT_ERROR_DETAIL = "error_detail";
    private static final String IS_REMOTE = "is_remote";
    private static final String STAT_KEY = "Stat_Load_Remote";
    private static final String MONITOR_LOCAL_POINT = "load_local";
    private static final String MONITOR_REMOTE_POINT = "load_remote";

    RemoteStat() {}

    // 创建带事件页面与arg2的自定义埋点
    private static UTHitBuilders.UTCustomHitBuilder newHitBuilder(String arg2) {
        // ARG1 goes to the builder constructor, and arg2 is written under the raw _field_arg2
        // property, so each stage is distinguishable under the same label.
        UTHitBuilders.UTCustomHitBuilder hitBuilder = new UTHitBuilders.UTCustomHitBuilder(ARG1);
        hitBuilder.setEventPage(PAGE);
        hitBuilder.setProperty("_field_arg2", arg2);
        return hitBuilder;
    }

    public static void statInit(boolean loadResult,String msg) {

        UTHitBuilders.UTCustomHitBuilder hitBuilder = newHitBuilder(EVENT_INIT);

        // The boolean is sent as "1" or "0" because hit properties are strings.
        hitBuilder.setProperty(LOAD_RESULT, loadResult?"1":"0");
        hitBuilder.setProperty(EVENT_MSG,msg);

        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }
    public static void statEntry(Context context, String bizName) {

        UTHitBuilders.UTCustomHitBuilder hitBuilder = newHitBuilder(ARG2_ENTRY);

        // The business name travels as _field_arg3, alongside the network type read from the
        // context at send time.
        hitBuilder.setProperty("_field_arg3", bizName);
        hitBuilder.setProperty(NETWORK_STATE, NetWorkUtils.GetNetworkType(context));

        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }
    public static void statInitError(String msg,String detail) {

        // Uses the literal stage name "InitError" rather than one of the ARG2 constants.
        UTHitBuilders.UTCustomHitBuilder hitBuilder = newHitBuilder("InitError");

        hitBuilder.setProperty(EVENT_ERROR_DETAIL,detail);
        hitBuilder.setProperty(EVENT_MSG,msg);

        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    public static void statSuccess(Context context, String bizName, long time) {

        UTHitBuilders.UTCustomHitBuilder hitBuilder = newHitBuilder(ARG2_SUCCESS);

        hitBuilder.setProperty("_field_arg3", bizName);
        // The duration is sent as its decimal string, in whatever unit the caller measured.
        hitBuilder.setProperty(TIME, String.valueOf(time));
        hitBuilder.setProperty(NETWORK_STATE, NetWorkUtils.GetNetworkType(context));

        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    public static void statFail(Context context, String bizName, int status, String code, String msg, long time) {
        UTHitBuilders.UTCustomHitBuilder hitBuilder = newHitBuilder(ARG2_FAIL);

        hitBuilder.setProperty("_field_arg3", bizName);
        hitBuilder.setProperty(NETWORK_STATE, NetWorkUtils.GetNetworkType(context));
        // A failure adds the integer status and the error code and message on top of the success
        // fields, every value as a string.
        hitBuilder.setProperty(STATUS, String.valueOf(status));
        hitBuilder.setProperty(TIME, String.valueOf(time));
        hitBuilder.setProperty(ERROR_CODE, code);
        hitBuilder.setProperty(ERROR_MSG, msg);

        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }


}
