/* Stand-in for the image library's request lifecycle listener (outside SDK, monitoring): the image stand-in loads
   with plain Android code and reports no lifecycle events. */
package com.taobao.phenix.lifecycle;

import java.util.Map;

public interface IPhenixLifeCycle {

    void onRequest(String requestId, String url, Map<String, Object> extras);

    void onEvent(String requestId, String url, Map<String, Object> extras);

    void onFinished(String requestId, String url, Map<String, Object> extras);

    void onError(String requestId, String url, Map<String, Object> extras);

    void onCancel(String requestId, String url, Map<String, Object> extras);
}
