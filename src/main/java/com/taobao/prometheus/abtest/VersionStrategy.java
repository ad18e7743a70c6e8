/*
 * Gray-scale A/B strategy for the BottomBar module, whose bucket string is read back through
 * static helpers. registerStrategy either reuses a cached result or registers a new instance,
 * which makes the manager fetch. The listener receives the bucket on success or null on failure.
 * The result can be carried across a Bundle, and a separate synchronized flag records the home
 * layout.
 */
package com.taobao.prometheus.abtest;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class VersionStrategy extends Strategy<String> {
    public static final String COMPONENT_GRAY_SCALE     = "GrayScale";
    public static final String MODULE_BOTTOM_BAR        = "BottomBar";
    /**
     * Optional; both callbacks skip notification when it is null.
     */
    private OnResultReadyListener mListner = null;

    /**
     * Class-wide flag, true by default, accessed only through the synchronized static methods
     * below.
     */
    private static boolean sIsHomeLayouted7 = true;
    public interface OnResultReadyListener {
        void onResultReady(Object result);
    }

    public VersionStrategy(Map<String, Object> params) {
        super(params);
    }

    public VersionStrategy(Map<String, Object> params, @StrategyType int type) {
        super(params, type);
    }

    public void setResultReadyListener(OnResultReadyListener listener) {
        mListner = listener;
    }

    @Override
    public void onSuccess(String result) {
        if (mListner != null) {
            mListner.onResultReady(result);
        }
    }

    @Override
    public void onFailure() {
        if (mListner != null) {
            mListner.onResultReady(null);
        }
    }

    public static void registerStrategy(OnResultReadyListener listener) {
        // The lookup uses the class's simple name, which matches getId for this class.
        VersionStrategy strategy = (VersionStrategy)(AbTestManager.getInstance().getStrategy(VersionStrategy.class.getSimpleName()));
        // A cached non-null result goes to the listener at once with no new fetch; otherwise a
        // fresh strategy is registered and the listener is called from onSuccess or onFailure.
        if (strategy != null && strategy.getResult() != null) {
            if (listener != null) {
                listener.onResultReady(strategy.getResult());
            }
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put(AliAbtestEngine.KEY_ALIABTEST_COMPONENT, COMPONENT_GRAY_SCALE);
            params.put(AliAbtestEngine.KEY_ALIABTEST_MODULE, MODULE_BOTTOM_BAR);
            strategy = new VersionStrategy(params, STRATEGY_GRAY);
            strategy.setResultReadyListener(listener);
            AbTestManager.getInstance().register(strategy);
        }
    }

    public static void serializeAbConfig(Bundle outData) {
        if (outData != null) {
            Boolean isV8 = isV8();
            // Only a "b" result writes the flag; "a" or no result leaves the Bundle untouched.
            if (isV8 != null && isV8) {
                outData.putBoolean("isV8", true);
            }
        }
    }

    public static void deserializeAbConfig(Bundle inData, OnResultReadyListener listener) {
        if (inData != null) {
            // An absent key reads as false, so registration happens only when the saved flag was
            // true.
            boolean v8 = inData.getBoolean("isV8", false);
            if (v8) {
                registerStrategy(listener);
            }
        }
    }

    /**
     * Three-valued: "a" gives false, "b" gives true, and any other bucket, or no strategy or
     * result, gives null.
     */
    public static Boolean isV8() {
        Strategy strategy =  AbTestManager.getInstance().getStrategy(VersionStrategy.class.getSimpleName());
        if (strategy != null && strategy.getResult() != null) {
            String result = (String) strategy.getResult();
            if (TextUtils.equals(result, "a")) {
                return false;
            } else if (TextUtils.equals(result, "b")) {
                return true;
            }
        }
        return null;
    }

    public static synchronized boolean isHomeLayouted7() {
        return sIsHomeLayouted7;
    }

    public static synchronized void homeLayoutedBy8() {
        sIsHomeLayouted7 = false;
    }

    public static synchronized void homeLayoutedBy7() {
        sIsHomeLayouted7 = true;
    }

    public static String getThemeKey() {
        Log.d("themerelated", "getThemeKey is called.....");

        String theme = "defaultTheme";
        Strategy strategy =  AbTestManager.getInstance().getStrategy(VersionStrategy.class.getSimpleName());
        // The check uses isAbValid, not the result itself. A valid strategy whose bucket is not
        // "b", for example "a", yields currentThemeA, and no valid strategy yields defaultTheme.
        if (strategy != null && strategy.isAbValid()) {
            if (Boolean.TRUE.equals(isV8())) {
                theme = "currentThemeB";
            } else {
                theme = "currentThemeA";
            }
        }
        return theme;
    }
}
