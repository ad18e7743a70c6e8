/*
 * Gets UC-level startup performance data for a page and turns it into a T2 duration.
 * registerPagePerformanceCallback calls getStartupPerformanceStatistics on the page's web view by
 * reflection, passing a ValueCallback. That callback parses the raw string with parseUCData and
 * computes the T2 end time with calculateT2EndTimeFromUcData. It then subtracts the app start time
 * from the scene params and passes the result to the PagePerformanceCallback, or reports a failure
 * through onError. Data is only requested inside the wallet environment.
 */
package com.alibaba.ariver.tools.biz.performance;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsPlatformUtil;
import com.alibaba.ariver.tools.utils.RVToolsReflectUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取页面性能数据的helper
 */
@Keep
public class RVToolsPerformanceHelper {

    private static final String LOG_TAG = "RVTools_RVToolsPerformanceHelper";

    /**
     * Private because the class holds only static helpers.
     */
    private RVToolsPerformanceHelper() {

    }

    /**
     * 解析uc传递过来的原始性能数据，封装成Map，便于进行后续的计算
     * <p>
     * 原始ucData格式为以";"分隔的"key:value"
     */
    @NonNull
    public static Map<String, String> parseUCData(String ucData) {
        // Never returns null: a null input gives an empty map.
        Map<String, String> dataMap = new HashMap<>();

        if (ucData == null) {
            return dataMap;
        }

        // E.g. "sc:100;;sr:20" gives entries "sc:100", "", "sr:20", and the empty one is skipped.
        String[] dataEntries = ucData.split(";");

        for (String dataEntry : dataEntries) {
            // check if any thing...e.g "" is there
            if (!TextUtils.isEmpty(dataEntry)) {
                // Only the first two parts are used, so "k:v:w" stores "v". Trimming is only used
                // for the emptiness check, so keys and values are stored with any surrounding
                // spaces.
                String[] keyValue = dataEntry.split(":");
                if (keyValue.length >= 2 && !TextUtils.isEmpty(keyValue[0].trim()) && !TextUtils.isEmpty(keyValue[1].trim())) {
                    dataMap.put(keyValue[0], keyValue[1]);
                }
            }
        }

        return dataMap;
    }

    /**
     * 获取T2的结束时间，该值等于e0-sc+sr+e5的时间总和
     *
     * @param ucDataMap
     * @param defValue
     * @return
     */
    public static long calculateT2EndTimeFromUcData(Map<String, String> ucDataMap, long defValue) {
        try {
            // A missing key makes parseLong throw, and the catch returns defValue. E.g. sc 100, sr
            // 20, e0 300 and e5 50 give (300-100)+20+50 = 270.
            long sc = Long.parseLong(ucDataMap.get("sc"));
            long sr = Long.parseLong(ucDataMap.get("sr"));
            long e0 = Long.parseLong(ucDataMap.get("e0"));
            long e5 = Long.parseLong(ucDataMap.get("e5"));
            long t2EndTimeInMills = (e0 - sc) + sr + e5;
            RVLogger.d(LOG_TAG, "t2EndTimeInMills= " + t2EndTimeInMills + "ms");
            return t2EndTimeInMills;
        } catch (Throwable throwable) {
            RVLogger.e(LOG_TAG, throwable);
        }
        return defValue;
    }

    /**
     * 回调页面的性能数据
     */
    public interface PagePerformanceCallback {
        /**
         * 当收到uc性能数据的时候回调
         *
         * @param page
         * @param t2        T2耗时
         * @param ucDataMap 原始ucData
         */
        void onReceiveUcPerformanceData(Page page, long t2, Map<String, String> ucDataMap);

        /**
         * 当获取性能数据出现异常的时候回调
         *
         * @param throwable
         */
        void onError(Throwable throwable);
    }

    public static void registerPagePerformanceCallback(Page page, PagePerformanceCallback performanceCallback) {
        // These early returns never reach the callback, so neither onReceiveUcPerformanceData nor
        // onError is called.
        if (page == null || performanceCallback == null) {
            RVLogger.d(LOG_TAG, "page or performanceCallback is null");
            return;
        }

        //仅在钱包环境中获取uc层面的性能数据
        if (!RVToolsPlatformUtil.isInWallet()) {
            RVLogger.d(LOG_TAG, "isInWallet = false");
            return;
        }

        // T2 is measured from this start time, read from the bound app's scene params.
        long appStartTime = RVProxy.get(RVToolsManager.class).getBindApp().getSceneParams().getLong("nxAppStartTime");

        RVLogger.d(LOG_TAG, "appStartTime= " + appStartTime + "ms");

        ValueCallback<String> callback = new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String ucData) {
                Map<String, String> ucDataMap = parseUCData(ucData);
                // Empty data returns silently, without calling onError.
                if (ucDataMap.size() <= 0) {
                    return;
                }
                long t2EndTime = calculateT2EndTimeFromUcData(ucDataMap, -1);
                // This also covers the -1 default from a failed calculation.
                if (t2EndTime <= 0) {
                    RuntimeException re = new RuntimeException("t2 <= 0");
                    performanceCallback.onError(re);
                } else {
                    // E.g. an end time of 5270 with an app start of 5000 gives a T2 of 270.
                    long t2 = t2EndTime - appStartTime;
                    RVLogger.d(LOG_TAG, "t2= " + t2 + "ms");
                    performanceCallback.onReceiveUcPerformanceData(page, t2, ucDataMap);
                }
            }
        };

        try {
            // Reflection looks up the web view and its statistics method by name; if either call
            // fails, the callback's onError is invoked and the error is logged.
            Object uiView = RVToolsReflectUtils.callMethod(page, "getWebView", null, null);
            RVToolsReflectUtils.callMethod(uiView, "getStartupPerformanceStatistics", new Class[]{ValueCallback.class}, new Object[]{callback});
        } catch (Throwable throwable) {
            performanceCallback.onError(throwable);
            RVLogger.e(LOG_TAG, throwable);
        }
    }
}
