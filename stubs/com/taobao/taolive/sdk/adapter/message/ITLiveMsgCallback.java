/* Stand-in for the live SDK's ITLiveMsgCallback (outside SDK): told the result code (1000 is success) and data of a
 * call to the live message service. */
package com.taobao.taolive.sdk.adapter.message;

import java.util.Map;

public interface ITLiveMsgCallback {
    void onResult(int code, Map<String, Object> result, Object... args);
}
