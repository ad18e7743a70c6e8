/*
 * Defines monitor point names and argument prefixes for tracking Weex, H5 and interactive-message
 * stages. buildArgs builds the argument string for those points from the current biz code and an
 * optional message id.
 */
package com.taobao.gardelix.interactive.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.interactive.TBDWInteractiveCenter;

public class TrackUtils {

    public static transient volatile IpChange $ipChange;

    public static final String MODULE_TAOLIVE = "taolive";

    /**
     * Outcome names for environment setup, kept apart from the stage points below.
     */
    public static final String MONITOR_ENVIRONMENT_INIT_FAIL = "environment_init_fail";
    public static final String MONITOR_ENVIRONMENT_INIT_SUCCESS = "environment_init_success";

    public static final String MONITOR_POINT_WEEX_READY = "weex_ready";//WEEEX执行开始点
    public static final String MONITOR_POINT_WEEX_LOAD = "weex_load"; //获取weex模版
    public static final String MONITOR_POINT_WEEX_ADDVIEW = "weex_addview";//添加weex视图
    public static final String MONITOR_POINT_WEEX_RENDER = "weex_render";//weex 渲染
    public static final String MONITOR_POINT_WEEX_EXECUTE = "weex_execute";//WEEEX执行结束点

    public static final String MONITOR_POINT_H5_READY = "h5_ready";//H5执行开始点
    public static final String MONITOR_POINT_H5_LOAD = "h5_load"; //获取H5连接请求返回（请求耗时）
    public static final String MONITOR_POINT_H5_ADDWEBVIEW = "h5_addwebview";//添加H5视图
    public static final String MONITOR_POINT_H5_RENDER = "h5_render";//H5 渲染

    public static final String MONITOR_POINT_INTERACTIVE_MSG = "interactive_msg";//互动消息
    public static final String MONITOR_POINT_INTERACTIVE_PARSE = "interactive_parse";//互动消息解析

    /**
     * Each prefix ends in '=' so its value is appended directly after it, and buildArgs joins the
     * pairs with a comma.
     */
    public static final String MONITOR_POINT_ARG_BIZCODE = "bizCode=";
    public static final String MONITOR_POINT_ARG_MSGID = "msgId=";
    public static final String MONITOR_POINT_ARG_ERRMSG = "errMsg=";

    public static String buildArgs(String msgId) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("buildArgs.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{msgId});
        }

        // The biz code is always included; if it is null, string concatenation writes the text
        // null. Example: biz code live with msgId 42 gives bizCode=live,msgId=42, while an empty
        // or null msgId gives just bizCode=live.
        StringBuilder stringBuilder = new StringBuilder(MONITOR_POINT_ARG_BIZCODE + TBDWInteractiveCenter.getBizCode());
        if (!TextUtils.isEmpty(msgId)) {

            stringBuilder.append(",").append(MONITOR_POINT_ARG_MSGID + msgId);
        }
        return stringBuilder.toString();
    }
}
