/*
 * Plain bean for a generic interface result. It holds a success flag, a result code and message, a
 * total count and a returned count, with a getter and setter for each and no checks.
 */
package com.cyrarex.datalogic;

/**
 * 通用接口结果
 */
public class ResultDo {

    private boolean success;
    private String resultCode;
    private String resultMessage;
    private int totalCount;
    /**
     * Unlike totalCount, this count is text; when unset it is null, while totalCount is 0.
     */
    private String returnCount;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    public String getReturnCount() {
        return returnCount;
    }

    public void setReturnCount(String returnCount) {
        this.returnCount = returnCount;
    }
}
