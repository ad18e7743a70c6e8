/*
 * Base for input validators: checkData decides whether a value passes, and getTip gives the
 * message to show when it fails.
 */
package com.cyrarex.mobile.haitao.address.checker;

public abstract class HaitaoAddressInputBaseChecker {
    private String mTip;

    public HaitaoAddressInputBaseChecker(String tip) {
        mTip = tip;
    }

    public String getTip() {
        return mTip;
    }

    public abstract boolean checkData(Object object);
}
