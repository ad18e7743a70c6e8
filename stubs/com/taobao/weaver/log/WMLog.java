/* Stand-in for the web-container log SDK's WMLog (outside SDK, logging upload): a record is built as the callers
 * describe it and written to the device log; nothing is uploaded. */
package com.taobao.weaver.log;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class WMLog {
    private final String mTag;
    private final IWMLog.WMLogLevel mLevel;
    private String mKind;
    private String mNamespace;
    private String mAction;
    private String mParentId;
    private int mErrorCode;
    private String mErrorMessage;
    private final Map<String, Object> mExtra = new LinkedHashMap<>();

    private WMLog(String tag, IWMLog.WMLogLevel level) {
        mTag = tag;
        mLevel = level;
    }

    public static WMLog getInstance(String tag, IWMLog.WMLogLevel level) {
        return new WMLog(tag, level);
    }

    public WMLog buildEvent(String namespace, String action) {
        mKind = "event";
        mNamespace = namespace;
        mAction = action;
        return this;
    }

    public WMLog buildPoint(String namespace, String action) {
        mKind = "point";
        mNamespace = namespace;
        mAction = action;
        return this;
    }

    public WMLog parentID(String parentId) {
        mParentId = parentId;
        return this;
    }

    public WMLog extra(String key, Object value) {
        mExtra.put(key, value);
        return this;
    }

    public WMLog errorCode(int errorCode) {
        mErrorCode = errorCode;
        return this;
    }

    public WMLog errorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
        return this;
    }

    public void writeLog() {
        String line = mKind + " " + mNamespace + "/" + mAction + " parent=" + mParentId
                + (mErrorCode != 0 || mErrorMessage != null ? " error=" + mErrorCode + " " + mErrorMessage : "") + " " + mExtra;
        if (mLevel == IWMLog.WMLogLevel.WMLogLevelError) {
            Log.e(mTag, line);
        } else {
            Log.d(mTag, line);
        }
    }
}
