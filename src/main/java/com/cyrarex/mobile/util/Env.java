/*
 * Reports the MTOP interface environment currently selected in TaoApplication.
 */
package com.cyrarex.mobile.util;

import com.taobao.tao.TaoApplication;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * 当前接口环境（线上、预发、日常）
 */
public class Env {

    public static boolean isProd() {
        // A mode that is not set counts as online here and in getEnvTag, so the two methods agree.
        return TaoApplication.mtopEnvMode == null || TaoApplication.mtopEnvMode == EnvModeEnum.ONLINE;
    }

    /** 用于缓存 key 区分环境 */
    public static String getEnvTag() {
        return TaoApplication.mtopEnvMode == null ? EnvModeEnum.ONLINE.name() : TaoApplication.mtopEnvMode.name();
    }
}
