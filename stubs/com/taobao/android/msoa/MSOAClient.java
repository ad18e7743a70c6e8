/* Stand-in for the service-orchestration client (outside SDK, a monitoring channel): notices of successful
 * requests are taken and dropped. */
package com.taobao.android.msoa;

import java.util.Map;

public class MSOAClient {
    private static final MSOAClient INSTANCE = new MSOAClient();

    public static MSOAClient getInstance() {
        return INSTANCE;
    }

    public void onRequestSuccess(String apiName, Map<String, Object> extraParams) {
    }
}
