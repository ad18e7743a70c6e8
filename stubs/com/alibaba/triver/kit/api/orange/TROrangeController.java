/* Stand-in for the mini-app kit's remote-config switches (outside SDK, fed by the remote config service): no remote
 * config reaches this build, so every switch gives its default: nothing closed or downgraded, no preload, snapshot,
 * JS-engine or canvas feature turned on, default wait times. */
package com.alibaba.triver.kit.api.orange;

import com.alibaba.ariver.app.api.App;
import com.alibaba.fastjson.JSONArray;

public class TROrangeController {

    /** The experiment bucket of this device; none. */
    public static int bucketId = 0;

    /** Set once the canvas runs in the JSI worker. */
    public static boolean sIsFCanvasJSIMode = false;

    public static boolean brandZoneInMainProcess() {
        return false;
    }

    public static boolean closeAppInfoParamsOptimization() {
        return false;
    }

    public static boolean closeAppInfoUpdateOptimization() {
        return false;
    }

    public static boolean closeAppLimit() {
        return false;
    }

    public static boolean closeAppxUpdate() {
        return false;
    }

    public static boolean closeOpenProxy() {
        return false;
    }

    public static boolean closeRevertHttpCookie() {
        return false;
    }

    public static boolean drowngradeSyncCdnRequest() {
        return false;
    }

    public static boolean enableBasicRenderPreload() {
        return false;
    }

    public static boolean enableBasicWorkerPreload() {
        return false;
    }

    public static boolean enableDataPreload() {
        return false;
    }

    public static boolean enableJSIWorkerByAppIdAndTemplateId(App app) {
        return false;
    }

    public static boolean enablePrefetchJs(App app) {
        return false;
    }

    public static boolean enableRenderPreload(String appId, String templateId) {
        return false;
    }

    public static boolean enableSubProcess(String appId) {
        return false;
    }

    public static boolean enableT2PaintUpload() {
        return false;
    }

    public static boolean enableVConsole() {
        return false;
    }

    public static boolean enableWVJSBridgeEnable() {
        return false;
    }

    public static boolean enableWorkerCodePreload() {
        return false;
    }

    /** How long a start waits for a free app slot. */
    public static long getAppLimitWaitMillis() {
        return 1000L;
    }

    public static long getMtopCacheTimeoutBySecond() {
        return 300L;
    }

    /** Packages to preload; none. */
    public static JSONArray getPkgPreloadList() {
        return new JSONArray();
    }

    /** How long a resource read waits for the offline cache. */
    public static long getZCacheTimeout() {
        return 1000L;
    }

    public static boolean hasFCanvas(App app) {
        return false;
    }

    public static boolean isAppInJSIWorkerBlackList(App app) {
        return false;
    }

    public static boolean isBadBucket() {
        return false;
    }

    public static boolean isSnapshotEnable(App app) {
        return false;
    }

    public static boolean isTemplateSnapshotEnable(App app) {
        return false;
    }

    public static boolean isThisDeviceInPreloadBlackList() {
        return false;
    }

    public static boolean needForceUseV8Worker(App app) {
        return false;
    }

    /** Address of the performance debug socket; none configured. */
    public static String perfDebugSocketUrl() {
        return "";
    }

    public static boolean useAppxIndexHtml() {
        return false;
    }

    public static boolean useNativeInput(App app) {
        return false;
    }

    /** Milliseconds to wait for the browser kernel's start; none (the system WebView is used). */
    public static long waitUCInitTime() {
        return 0L;
    }
}
