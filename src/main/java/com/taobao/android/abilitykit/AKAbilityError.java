/*
 * Immutable pair of error code and message; code 404 with "not found" prints as
 * AKAbilityError{404, not found}.
 */
package com.taobao.android.abilitykit;

/**
 * 能力错误: 错误码和描述.
 */
public class AKAbilityError {

    private final int errorId;
    private final String errorMsg;

    public AKAbilityError(int errorId, String errorMsg) {
        this.errorId = errorId;
        this.errorMsg = errorMsg;
    }

    public int getErrorId() {
        return errorId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "AKAbilityError{" + errorId + ", " + errorMsg + "}";
    }
}
