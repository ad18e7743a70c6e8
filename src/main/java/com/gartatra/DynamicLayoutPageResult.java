/*
 * Parses one page response: from its "data" object it takes the "tdata" layout array and the
 * "hasMore" flag, and keeps the caller's first-page flag. All values are read once in the
 * constructor and only returned afterwards, each getter first handing the call to a set $ipChange.
 */
package com.gartatra;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class DynamicLayoutPageResult {
    public static transient volatile IpChange $ipChange;

    private static final String PARAM_KEY_MTOP_DATA = "data";
    private static final String PARAM_KEY_HAS_MORE = "hasMore";
    private static final String PARAM_KEY_TDATA = "tdata";

    private boolean mIsFirstPage;
    private boolean mHasMore;

    @NonNull
    private final SafeJSONArray mLayoutData;

    public DynamicLayoutPageResult(boolean isFirstPage, SafeJSONObject mostData) {
        SafeJSONObject dataObj = mostData.optJSONObject(PARAM_KEY_MTOP_DATA);

        mIsFirstPage = isFirstPage;
        // hasMore is read as a string and is true only for exactly "true"; any other text, such as
        // "false" or "1", gives false.
        mHasMore = TextUtils.equals("true", dataObj.optString(PARAM_KEY_HAS_MORE));
        mLayoutData = dataObj.optJSONArray(PARAM_KEY_TDATA);
    }

    public @NonNull SafeJSONArray getLayoutData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (SafeJSONArray) ipChange.ipc$dispatch("getLayoutData.()Lcom/ixvanor/base/safejson/SafeJSONArray;", new Object[]{this});
        }
        return mLayoutData;
    }

    public boolean isFirstPage() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isFirstPage.()Z", new Object[]{this})).booleanValue();
        }
        return mIsFirstPage;
    }

    public boolean hasMore() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("hasMore.()Z", new Object[]{this})).booleanValue();
        }
        return mHasMore;
    }
}
