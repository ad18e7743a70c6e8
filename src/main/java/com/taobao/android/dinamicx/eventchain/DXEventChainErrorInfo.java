/*
 * Immutable pairs of error code and message. The shared constants cover a missing execute context,
 * a missing ability engine, a missing ability and a missing ability result, with codes 30001 to
 * 30004.
 */
package com.taobao.android.dinamicx.eventchain;

/**
 * 事件链的错误码和描述.
 */
public class DXEventChainErrorInfo {

    public static final DXEventChainErrorInfo EVENT_CHAIN_ERROR_ATOMIC_EXECUTE_CONTEXT_IS_NULL = new DXEventChainErrorInfo(30001, "atomic execute context is null");
    public static final DXEventChainErrorInfo EVENT_CHAIN_ERROR_ATOMIC_EXECUTE_ABILITY_IS_NULL = new DXEventChainErrorInfo(30002, "atomic execute ability engine is null");
    public static final DXEventChainErrorInfo EVENT_CHAIN_ERROR_ABILITY_IS_NULL = new DXEventChainErrorInfo(30003, "ability is null");
    public static final DXEventChainErrorInfo EVENT_CHAIN_ERROR_ABILITY_EXEC_RESULT_IS_NULL = new DXEventChainErrorInfo(30004, "ability execute result is null");

    /**
     * Final, so callers cannot alter the shared constants.
     */
    public final int errorCode;
    public final String errorMsg;

    public DXEventChainErrorInfo(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
