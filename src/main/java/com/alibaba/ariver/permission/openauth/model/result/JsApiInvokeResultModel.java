package com.alibaba.ariver.permission.openauth.model.result;

import java.util.List;

/**
 * The js apis an app may invoke, as the server answered.
 */
public class JsApiInvokeResultModel {
    private boolean success;
    private List<String> invokeApis;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<String> getInvokeApis() {
        return invokeApis;
    }

    public void setInvokeApis(List<String> invokeApis) {
        this.invokeApis = invokeApis;
    }
}
