/*
 * Wraps the outcome of one engine call: the product in result and, when something failed, the
 * error. hasError is true exactly when an error has been set.
 */
package com.taobao.android.dinamicx;

/**
 * 一次引擎调用的结果: 成功时 result 为产物, 失败时 dxError 记录原因.
 */
public class DXResult<T> {

    public T result;
    private DXError dxError;

    public DXResult() {
    }

    public DXResult(T result) {
        this.result = result;
    }

    public DXError getDxError() {
        return dxError;
    }

    public void setDxError(DXError dxError) {
        this.dxError = dxError;
    }

    public boolean hasError() {
        return dxError != null;
    }
}
