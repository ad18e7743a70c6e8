package com.alibaba.android.cart.kit.core;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * Runtime status of cart
 */
public class CartStatus {

    public transient static volatile IpChange $ipChange;
    public boolean mIsHeaderLoading;

    /**
     * if list not has footer, disregard this flag
     */
    public boolean mIsFooterLoading;

    public boolean mIsValid;

    public boolean mIsEditing;

    /**
     * A new status starts valid, and not loading or editing.
     */
    public CartStatus(){
        mIsValid = true;
    }

    /**
     * Only header and footer loading are taken into account.
     * @return isLoading
     */
    public boolean isLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isLoading.()Z", new Object[]{this})).booleanValue();
        }
        return mIsHeaderLoading || mIsFooterLoading;
    }
}
