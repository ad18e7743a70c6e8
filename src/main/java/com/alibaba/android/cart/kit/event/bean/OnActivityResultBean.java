/*
 * Bundles an activity result's request code, result code and returned Intent into one object with
 * public mutable fields; the constructor stores all three as given, with no null check on the
 * Intent.
 */
package com.alibaba.android.cart.kit.event.bean;

import android.content.Intent;

import com.android.alibaba.ip.runtime.IpChange;

public class OnActivityResultBean {
    public static transient volatile IpChange $ipChange;
    public int mRequestCode;
    public int mResultCode;
    public Intent mData;

    public OnActivityResultBean(int mRequestCode, int mResultCode, Intent mData) {
        this.mRequestCode = mRequestCode;
        this.mResultCode = mResultCode;
        this.mData = mData;
    }
}
