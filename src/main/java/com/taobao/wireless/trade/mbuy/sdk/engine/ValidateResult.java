/*
 * Holds one validation outcome: a pass flag that starts true, an optional error message, and, on
 * failure, the component that failed.
 */
package com.taobao.wireless.trade.mbuy.sdk.engine;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

/**
 * 表单校验验证结果
 * 
 */
public class ValidateResult {

    /** 错误描述  */
    private String errorMsg;
    /** 是否通过校验  */
    private boolean valid = true;
    /** 验证不通过的组件  */
    private Component invalidComponent;

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public void setErrorMsg(String msg) {
        this.errorMsg = msg;
    }

    public boolean isValid() {
        return this.valid;
    }

    public void setValid(boolean v) {
        this.valid = v;
    }

    public Component getInvalidComponent() {
        return invalidComponent;
    }

    /**
     * BuyValidateModule.execute sets this only on the failing result it returns, so a passing
     * result keeps it null.
     */
    public void setInvalidComponent(Component invalidComponent) {
        this.invalidComponent = invalidComponent;
    }
}
