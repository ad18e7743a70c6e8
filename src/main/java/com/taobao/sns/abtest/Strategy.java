/*
 * Defines the base class for one A/B experiment. It holds a params map, a type that picks which
 * AbTestManager context stores it, and the last result. An engine reports back through success or
 * failure, which update the result and validity flag before calling the subclass hooks. The
 * default id equals the simple class name, which is the key VersionStrategy uses with getStrategy.
 */
package com.taobao.sns.abtest;

import android.support.annotation.IntDef;
import android.text.TextUtils;

import java.util.Map;

public abstract class Strategy<T> {


    public static final int STRATEGY_GRAY = 0;
    public static final int STRATEGY_VIEW = 1;
    public static final int STRATEGY_DATA = 2;

    @IntDef({STRATEGY_GRAY, STRATEGY_VIEW, STRATEGY_DATA})
    public @interface StrategyType { }

    /**
     * The constructors that take no type leave this at 0, which is STRATEGY_GRAY.
     */
    @StrategyType
    private int mType;
    private T mResult;
    /**
     * This flag is true only after success and goes back to false on failure. setResult does not
     * change it.
     */
    private boolean mIsAbValid = false;

    private Map<String, Object> mParams;


    public Strategy() {

    }

    public Strategy(Map<String, Object> params) {
        mParams = params;
    }

    public Strategy(Map<String, Object> params, @StrategyType int type) {
        mParams = params;
        mType = type;
    }

    public void setType(@StrategyType int type) {
        mType = type;
    }

    @StrategyType
    public int getType() {
        return mType;
    }

    public void setParams(Map<String, Object> params) {
        mParams = params;
    }

    /**
     * Does nothing when no map has been set, the key is empty, or the value is null. It never
     * creates a map.
     */
    public void setParam(String key, Object value) {
        if (mParams == null || TextUtils.isEmpty(key) || value == null) return;

        mParams.put(key, value);
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    public void setResult(T result) {
        mResult = result;
    }

    /**
     * Returns Object rather than T, so callers must cast, as VersionStrategy does with String.
     */
    public Object getResult() {
        return mResult;
    }

    /**
     * The result and the validity flag are set before the hook runs, so onSuccess already sees
     * isAbValid true.
     */
    public void success(T result) {
        mResult = result;
        mIsAbValid = true;
        onSuccess(mResult);
    }

    public void failure() {
        mResult = null;
        mIsAbValid = false;
        onFailure();
    }

    public boolean isAbValid() {
        return mIsAbValid;
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure();

    public String getId() {
        // id output as classname by default
        return getClass().getSimpleName();
    }

}
