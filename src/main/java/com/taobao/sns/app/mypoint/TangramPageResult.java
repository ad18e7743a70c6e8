/*
 * Parses one paged response. From the "data" object it takes the "tdata" array as the items and a
 * hasMore flag, and it keeps the first-page flag supplied by the caller. Everything is read once
 * in the constructor and afterwards only returned.
 */
package com.taobao.sns.app.mypoint;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;

public class TangramPageResult {
    private static final String PARAM_KEY_HAS_MORE = "hasMore";

    private static final String PARAM_KEY_MTOP_DATA = "data";

    private static final String PARAM_KEY_TDATA = "tdata";

    @NonNull
    private final SafeJSONArray mItems;

    private boolean mIsFirstPage;

    private boolean mHasMore;

    public TangramPageResult(boolean isFirstPage, SafeJSONObject mtopDataContainer){
        SafeJSONObject mtopData = mtopDataContainer.optJSONObject(PARAM_KEY_MTOP_DATA);
        mIsFirstPage = isFirstPage;
        // Compares the value as a string: only exactly "true" sets the flag, while "True", "1" or
        // an absent key leave it false.
        mHasMore = TextUtils.equals("true", mtopData.optString(PARAM_KEY_HAS_MORE));
        SafeJSONArray items = mtopData.optJSONArray(PARAM_KEY_TDATA);
        mItems = items;
    }

    @NonNull
    public SafeJSONArray getItems(){
        return mItems;
    }


    public boolean isFirstPage(){
        return mIsFirstPage;
    }

    public boolean hasMore(){
        return mHasMore;
    }

}
