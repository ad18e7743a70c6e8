package com.taobao.sns.app.mypoint;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixvanor.base.safejson.SafeJSONArray;

import org.json.JSONArray;

/**
 * Pairs a page result with the success flag of the request that produced it.
 */
public class MyPointsPageEvent {
    private boolean mIsSuccess;
    @NonNull
    private final TangramPageResult mResult;

    public MyPointsPageEvent(boolean isSuccess, @NonNull TangramPageResult result){
        this.mIsSuccess = isSuccess;
        this.mResult = result;
    }

    @NonNull
    public JSONArray getItems(){
        return mResult.getItems().getWrappedJsonArray();
    }


    public boolean isFirstPage(){
        return mResult.isFirstPage();
    }

    public boolean hasMore(){
        return mResult.hasMore();
    }

    public boolean isSuccess(){
        return mIsSuccess;
    }

    public boolean isPageEmpty(){
        SafeJSONArray container = mResult.getItems();
        int len = container.length();
        // A result with no floors at all reports false.
        if(len <= 0){
            return false;
        }

        // the page is empty when the last floor holds only the empty view
        SafeJSONArray lastFloor = container.optJSONObject(len - 1).optJSONArray("items");
        // A last floor with more than one item is never treated as empty, even if one of them is
        // the empty view.
        return lastFloor.length() == 1 && TextUtils.equals("pointsEmptyView", lastFloor.optJSONObject(0).optString("type"));
    }
}
