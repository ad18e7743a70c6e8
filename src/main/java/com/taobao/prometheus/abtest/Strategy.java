package com.taobao.prometheus.abtest;

import android.support.annotation.IntDef;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * AB测试策略 TYPE
 * @param <T>
 */
public abstract class Strategy<T> {
    public static final int STRATEGY_GRAY = 0;
    public static final int STRATEGY_VIEW = 1;
    public static final int STRATEGY_DATA = 2;
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STRATEGY_GRAY, STRATEGY_VIEW, STRATEGY_DATA})
    public @interface StrategyType {}

    /**
     * Defaults to gray when no type is passed.
     */
    @StrategyType
    private int                 mType           = STRATEGY_GRAY;
    private boolean             mIsAbValid      = false;
    private Map<String, Object> mParams         = null;
    private T                   mResult;

    public Strategy() {}

    public Strategy(Map<String, Object> params) {
        mParams = params;
    }

    public Strategy(Map<String, Object> params, @StrategyType int type) {
        this.mParams = params;
        this.mType = type;
    }

    /**
     * set AbTestManager Strategy Type
     */
    public void setType(@StrategyType int type) {
        mType = type;
    }

    @StrategyType
    public int getType() {
        return mType;
    }

    /**
     * set H5 Page or Other params
     */
    public void setParams(Map<String, Object> params) {
        mParams = params;
    }

    /**
     * set append H5 Page or Other params
     */
    public void setParam(String key, Object param) {
        // Silently ignores a null map, an empty key or a null value; it never creates the map.
        if (mParams != null && !TextUtils.isEmpty(key) && param != null) {
            mParams.put(key, param);
        }
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    /**
     * set AB  BucketId
     */
    public void setResult(T result) {
        mResult = result;
    }

    /**
     * Returns Object, so callers cast; VersionStrategy casts it to String.
     */
    public Object getResult() {
        return mResult;
    }

    /**
     * set AB Success
     */
    public void success(T result) {
        // Result and flag are set before onSuccess, so the callback can already read getResult and
        // isAbValid.
        mResult = result;
        this.mIsAbValid = true;
        onSuccess(mResult);
    }

    /**
     * set AB Failure
     */
    public void failure() {
        // Failure also clears any earlier result.
        mResult = null;
        this.mIsAbValid = false;
        onFailure();
    }

    /**
     * if AB result is valid from third engine
     */
    public boolean isAbValid() {
        return mIsAbValid;
    }

    /**
     * AbTestManager StrategyId
     */
    public String getId() {
        // The id is the simple class name, so all instances of one subclass share an id.
        return this.getClass().getSimpleName();
    }

    /**
     * AB result is valid
     */
    public abstract void onSuccess(T result);

    /**
     * AB result is invalid
     */
    public abstract void onFailure();
}
