/*
 * Carries the outcome of one page request to DynamicLayoutActivity.onEvent: a success flag plus
 * the parsed DynamicLayoutPageResult. getLayoutData, isFirstPage and hasMore just delegate to the
 * result, while the success flag is kept here and can be changed later with setSuccess. Each
 * getter and setSuccess first hands the call to a set $ipChange.
 */
package com.gartatra;

import androidx.annotation.NonNull;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.android.alibaba.ip.runtime.IpChange;

public class DynamicLayoutPageEvent {
    public static transient volatile IpChange $ipChange;

    @NonNull
    public DynamicLayoutPageResult mResult;

    private boolean mIsSuccess;

    /**
     * A result object is needed even for a failed request, because onEvent still asks isFirstPage
     * on its failure path; the argument is not checked here.
     */
    public DynamicLayoutPageEvent(boolean isSuccess, @NonNull DynamicLayoutPageResult result) {
        mIsSuccess = isSuccess;
        mResult = result;
    }

    public void setSuccess(boolean isSuccess) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSuccess.(Z)V", new Object[]{this, Boolean.valueOf(isSuccess)});
        } else {
            mIsSuccess = isSuccess;
        }
    }

    @NonNull
    public SafeJSONArray getLayoutData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (SafeJSONArray) ipChange.ipc$dispatch("getLayoutData.()Lcom/ixvanor/base/safejson/SafeJSONArray;", new Object[]{this});
        }
        return mResult.getLayoutData();
    }

    public boolean isFirstPage() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isFirstPage.()Z", new Object[]{this})).booleanValue();
        }
        return mResult.isFirstPage();
    }

    public boolean hasMore() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("hasMore.()Z", new Object[]{this})).booleanValue();
        }
        return mResult.hasMore();
    }

    public boolean isSuccess() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isSuccess.()Z", new Object[]{this})).booleanValue();
        }
        return mIsSuccess;
    }
}
