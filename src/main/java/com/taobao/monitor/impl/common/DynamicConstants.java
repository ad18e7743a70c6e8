package com.taobao.monitor.impl.common;

/**
 * Switches of the APM that the app and the sampled remote settings (ParamCache) change at start.
 */
public class DynamicConstants {

    public static boolean needLauncher = true;

    public static boolean needPageLoad = true;

    public static boolean needFragment = false;

    public static boolean needCustomPage = true;

    public static boolean needActivityPage = true;

    public static boolean needFileLog = false;

    public static boolean needCanvasAlgorithm = true;

    public static boolean needShadowAlgorithm = false;

    public static boolean needSpecificViewAreaAlgorithm = false;

    public static boolean openBadTokenHook = true;

    public static PageVisibleAlgorithm defaultAlgorithm = PageVisibleAlgorithm.CANVAS;
}
