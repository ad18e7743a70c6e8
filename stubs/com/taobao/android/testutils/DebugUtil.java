/* Stand-in for the test tools' request forwarding (outside SDK): in debug builds it forwards a service request
   and its answer to a test server; here it forwards nothing. */
package com.taobao.android.testutils;

import com.alibaba.fastjson.JSONObject;

public class DebugUtil {

    public static void uploadServiceForwardRequestToMTop(String api, String version, Object requestParams, Object extParams, JSONObject response) {
    }
}
