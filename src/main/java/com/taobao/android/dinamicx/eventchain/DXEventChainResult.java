/*
 * Wraps the outcome of one event-chain step as one of three states: finished with optional JSON
 * data, failed, or interrupted, the last two carrying an error code and message. createResult
 * converts an ability-kit execute result into one of these. A null result maps to a predefined
 * error. Error results become interrupted or failed depending on isInterrupt. Anything else is
 * cast to a finished result and its JSON is kept. The static factories set the state and then fill
 * either resultData or errorInfo, never both.
 */
package com.taobao.android.dinamicx.eventchain;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;

public class DXEventChainResult {

  public static final int FINISH = 0;

  public static final int FAILURE = 1;

  public static final int INTERRUPT = 2;

  public static class DXAtomicEventError {
    public int errorCode;
    public String errorMsg;

    public DXAtomicEventError(int errorCode, String errorMsg) {
      this.errorCode = errorCode;
      this.errorMsg = errorMsg;
    }
  }

  /**
   * Defaults are FINISH with null data and null error, so a bare new instance reads as a finished
   * step with no payload.
   */
  private int state = FINISH;
  private DXAtomicEventError errorInfo = null;

  private JSONObject resultData = null;

  public int getState() {
    return state;
  }

  public DXAtomicEventError getErrorInfo() {
    return errorInfo;
  }

  public JSONObject getResultData() {
    return resultData;
  }

  public static DXEventChainResult createResult(AKAbilityExecuteResult executeResult) {
    if (executeResult == null) {
      return createErrorResult(DXEventChainErrorInfo.EVENT_CHAIN_ERROR_ABILITY_EXEC_RESULT_IS_NULL);
    }

    if (executeResult.hasError()) {
      // 有error
      final AKAbilityErrorResult result = (AKAbilityErrorResult) executeResult;
      // isInterrupt is consulted only inside the hasError branch, so a result reaches INTERRUPT
      // only if it also reports an error. Both branches copy the error id and message from the
      // nested result.
      return executeResult.isInterrupt() ? createInterruptResult(result.getResult().getErrorId(), result.getResult().getErrorMsg())
          : createErrorResult(result.getResult().getErrorId(), result.getResult().getErrorMsg());
    }

    // 可以强转下
    final AKAbilityFinishedResult finishResult = (AKAbilityFinishedResult) executeResult;
    // Any result without an error is treated as finished, and its JSON payload is stored as
    // returned, which may be null.
    return createFinishResult(finishResult.getResult());
  }

  public static DXEventChainResult createFinishResult(final JSONObject resultData) {

    DXEventChainResult result = new DXEventChainResult();
    result.state = FINISH;
    result.resultData = resultData;
    return result;
  }

  public static DXEventChainResult createErrorResult(int errorCode, String errorMsg) {
    DXEventChainResult result = new DXEventChainResult();
    result.state = FAILURE;
    result.errorInfo = new DXAtomicEventError(errorCode, errorMsg);
    return result;
  }

  /**
   * The predefined error's code and message are copied into a new error object rather than kept by
   * reference.
   */
  public static DXEventChainResult createErrorResult(DXEventChainErrorInfo errorInfo) {
    DXEventChainResult result = new DXEventChainResult();
    result.state = FAILURE;
    result.errorInfo = new DXAtomicEventError(errorInfo.errorCode, errorInfo.errorMsg);
    return result;
  }

  public static DXEventChainResult createInterruptResult(int errorCode, String errorMsg) {
    DXEventChainResult result = new DXEventChainResult();
    result.state = INTERRUPT;
    result.errorInfo = new DXAtomicEventError(errorCode, errorMsg);
    return result;
  }
}
