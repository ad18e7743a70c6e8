/*
 * Holds one scheme's resource payload, its last model result and a usage flag, and decides whether
 * the resource counts as unavailable. setData fills the payload, the unavailable flag and an
 * expiry window from one JSON object, and stamps an absolute expiry time. isUnavailable combines
 * the flag with that stored time, so its answer can change as the clock moves.
 */
package com.taobao.android.upp.features;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

public class UppGlobalResource {
    private String mSchemeId;
    private JSONObject mResourceData;
    private JSONObject mLastModelResult;
    /**
     * 资源状态，是否是可用
     */
    private boolean mIsUnavailable;
    private boolean mIsUsed = false;

    /**
     * Length of the expiry window in milliseconds, copied from the payload; changing it later
     * through setExpireMs does not move mExpireTime.
     */
    private long mExpireMs;
    /**
     * Absolute expiry instant in epoch milliseconds; it stays 0 until setData runs, so before then
     * the flag alone decides isUnavailable.
     */
    private long mExpireTime = 0;

    public UppGlobalResource(@NonNull String schemeId) {
        this.mSchemeId = schemeId;
    }

    public String getSchemeId() {
        return mSchemeId;
    }

    public void setSchemeId(String mSchemeId) {
        this.mSchemeId = mSchemeId;
    }

    public JSONObject getResourceData() {
        return mResourceData;
    }

    public void setResourceData(JSONObject mResourceData) {
        this.mResourceData = mResourceData;
    }

    public JSONObject getLastModelResult() {
        return mLastModelResult;
    }

    public void setLastModelResult(JSONObject mLastModelResult) {
        this.mLastModelResult = mLastModelResult;
    }

    public boolean isUnavailable() {
        // True only once the window has passed: after setData at t=1000 with expireMs 500, a set
        // flag reads false at t=1200 and true at t=1600.
        return mIsUnavailable && this.mExpireTime < System.currentTimeMillis();
    }

    public void setUnavailable(boolean mIsUnavailable) {
        this.mIsUnavailable = mIsUnavailable;
    }

    public boolean isUsed() {
        return mIsUsed;
    }

    public void setUsed(boolean used) {
        this.mIsUsed = used;
    }

    public long getExpireMs() {
        return mExpireMs;
    }

    public void setExpireMs(long mExpireMs) {
        this.mExpireMs = mExpireMs;
    }

    public void setData(@NonNull JSONObject data){
        // fastjson's getBooleanValue and getLongValue give false and 0 for missing keys, so a
        // payload without expireMs makes the expiry time equal to now.
        this.setUnavailable(data.getBooleanValue("unavailable"));
        this.setResourceData(data);
        this.setExpireMs(data.getLongValue("expireMs"));
        this.mExpireTime = System.currentTimeMillis() + mExpireMs;
    }
}
