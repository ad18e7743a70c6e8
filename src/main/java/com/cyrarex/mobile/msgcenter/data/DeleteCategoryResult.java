/*
 * Result of deleting a top category: a success flag and the unread count that comes back with it,
 * false and 0 until set.
 */
package com.cyrarex.mobile.msgcenter.data;

/**
 * 删除消息大类的结果
 */
public class DeleteCategoryResult {

    private boolean operResult;
    private int unReadCount;

    public boolean isOperResult() {
        return operResult;
    }

    public void setOperResult(boolean operResult) {
        this.operResult = operResult;
    }
    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
