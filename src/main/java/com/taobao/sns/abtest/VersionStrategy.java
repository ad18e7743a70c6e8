/*
 * Holds the gray-scale experiment for the bottom bar. Bucket a means not V8, bucket b means V8,
 * and any other bucket is undecided. registerStrategy reuses a cached result or registers a new
 * strategy whose listener gets the outcome. serializeAbConfig and deserializeAbConfig carry the V8
 * flag through a Bundle so restored state can register again. Theme selection and a shared flag
 * about which version laid out the home screen also read or track this experiment.
 */
package com.taobao.sns.abtest;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class VersionStrategy extends Strategy<String> {

    public static final String COMPONENT_GRAY_SCALE = "GrayScale";
    public static final String MODULE_BOTTOM_BAR = "BottomBar";

    public VersionStrategy(Map<String, Object> params) {
        super(params);
    }

    public VersionStrategy(Map<String, Object> params, @StrategyType int type) {
        super(params, type);
    }

    private OnResultReadyListener mListner;

    public void setResultReadyListener(OnResultReadyListener listener) {
        mListner = listener;
    }

    /**
     * Both outcomes reach the same listener method, and failure is signalled by a null argument.
     */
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

    public interface OnResultReadyListener {
        /**
         * callback called when the strategy get the result
         * @param result the result
         * */
        void onResultReady(Object result);
    }

    public static void registerStrategy(VersionStrategy.OnResultReadyListener listener) {
        VersionStrategy mVersionStrategy = (VersionStrategy) AbTestManager.getInstance()
                .getStrategy(VersionStrategy.class.getSimpleName());

        // A strategy without a result is replaced by a new one, and its listener fires later from
        // onSuccess or onFailure. When a result is cached, the listener gets it right away and
        // nothing is registered.
        if (mVersionStrategy == null || mVersionStrategy.getResult() == null) {
            Map<String, Object> params = new HashMap<>();
            params.put(AliAbtestEngine.KEY_ALIABTEST_COMPONENT, VersionStrategy.COMPONENT_GRAY_SCALE);
            params.put(AliAbtestEngine.KEY_ALIABTEST_MODULE, VersionStrategy.MODULE_BOTTOM_BAR);
            mVersionStrategy = new VersionStrategy(params, Strategy.STRATEGY_GRAY);
            mVersionStrategy.setResultReadyListener(listener);

            // Registering also makes AbTestManager fetch every context.
            AbTestManager.getInstance().register(mVersionStrategy);
        } else {
            if (listener != null) {
                listener.onResultReady(mVersionStrategy.getResult());
            }
        }
    }

    /**
     * Writes only a true flag. Bucket a, an unknown bucket, or no result leave the bundle
     * untouched, which reads back as false.
     */
    public static void serializeAbConfig(Bundle bundle) {
        if (bundle != null) {
            Boolean o = VersionStrategy.isV8();
            if (o != null && o) {
                bundle.putBoolean("isV8", true);
            }
        }
    }

    /**
     * Registers again only when the saved flag is true. Otherwise the listener is never called.
     */
    public static void deserializeAbConfig(Bundle bundle, VersionStrategy.OnResultReadyListener listener) {
        if (bundle == null) {
            return;
        }

        boolean isV8 = bundle.getBoolean("isV8", false);
        if (isV8) {
            registerStrategy(listener);
        }
    }

    /**
     * Returns one of three values: null means no strategy, no result, or a bucket other than a or
     * b. For example, "b" gives TRUE and "a" gives FALSE.
     */
    public static Boolean isV8() {

        Strategy strategy = AbTestManager.getInstance()
                .getStrategy(VersionStrategy.class.getSimpleName());

        if (strategy == null || strategy.getResult() == null) {
            return null;
        }

        String result = (String) strategy.getResult();

        if (TextUtils.equals(result, "a")) {
            return false;
        }

        if (TextUtils.equals(result, "b")) {
            return true;
        }

        return null;
    }

    /**
     * Starts true, meaning version 7 layout, until homeLayoutedBy8 is called. All three accessors
     * share the class lock.
     */
    private static boolean sIsHomeLayouted7 = true;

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
        Strategy strategy = AbTestManager.getInstance().getStrategy(VersionStrategy.class.getSimpleName());
        // Returns defaultTheme until a fetch has succeeded. A strategy whose last outcome was
        // failure counts as invalid even if it exists.
        if (strategy == null || !strategy.isAbValid()) {
            return "defaultTheme";
        }
        // isV8() is null for buckets other than "a" and "b"
        if (Boolean.TRUE.equals(isV8())) {
            return "currentThemeB";
        } else {
            return "currentThemeA";
        }
    }
}
