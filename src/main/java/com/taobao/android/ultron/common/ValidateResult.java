package com.taobao.android.ultron.common;

import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * The result of checking a page's input before it is submitted: whether it passed and, when not, the first
 * component that failed and why.
 */
public class ValidateResult {
    private boolean mValidateState = true;
    private IDMComponent mValidateFailedComponent;
    private String mValidateFailedMsg;

    public boolean getValidateState() {
        return mValidateState;
    }

    public void setValidateState(boolean validateState) {
        mValidateState = validateState;
    }

    public IDMComponent getValidateFailedComponent() {
        return mValidateFailedComponent;
    }

    public void setValidateFailedComponent(IDMComponent component) {
        mValidateFailedComponent = component;
    }

    public String getValidateFailedMsg() {
        return mValidateFailedMsg;
    }

    public void setValidateFailedMsg(String msg) {
        mValidateFailedMsg = msg;
    }
}
