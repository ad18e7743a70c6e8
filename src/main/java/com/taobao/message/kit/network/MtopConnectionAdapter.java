/*
 * Adapts the generic connection-adapter contract to subclasses that perform the actual requests.
 * Synchronous calls go straight to onSyncRequest. Asynchronous calls go to onAsyncRequest with a
 * wrapping listener. The wrapper puts the caller's listener into the result map under
 * "resultListener" and passes the map to onResponse, which takes that listener back out and calls
 * it with the code and the map.
 */
package com.taobao.message.kit.network;

import java.util.HashMap;
import java.util.Map;

public abstract class MtopConnectionAdapter implements IBaseConnectionAdapter {
  public static final String REQ_MODE_POST = "post";
  public static final String REQ_MODE_GET = "get";

  /**
   * Wraps the listener so that the response is routed through {@link #onResponse(int, Map)}.
   */
  @Override
  public void asyncRequest(String url, Map<String, Object> requestParams,
      final IResultListener resultListener) {
    onAsyncRequest(url, requestParams, new IResultListener() {
      @Override
      public void onResult(int code, Map<String, Object> result) {
        // A null result becomes an empty map so the caller's listener can still be carried and
        // called. The map the caller receives therefore always contains the extra "resultListener"
        // entry.
        if (result == null) {
          result = new HashMap<>();
        }
        result.put("resultListener", resultListener);
        MtopConnectionAdapter.this.onResponse(code, result);
      }

    });
  }

  @Override
  public void onResponse(int code, Map<String, Object> resultMap) {
    if (resultMap != null) {
      Object resultListener = resultMap.get("resultListener");
      // If the map has no listener entry, or the entry is some other type, the response is dropped
      // silently.
      if (resultListener instanceof IResultListener) {
        ((IResultListener) resultListener).onResult(code, resultMap);
      }
    }
  }

  @Override
  public Map<String, Object> syncRequest(String url, Map<String, Object> requestParams) {
    return onSyncRequest(url, requestParams);
  }

  public abstract void onAsyncRequest(String url, Map<String, Object> requestParams,
      IResultListener resultListener);

  @Override
  public void onReceive(String apiName, Map<String, Object> responseMap) {

  }

  public abstract Map<String, Object> onSyncRequest(String url, Map<String, Object> requestParams);
}
