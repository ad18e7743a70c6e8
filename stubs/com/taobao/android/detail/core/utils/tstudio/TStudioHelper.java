/* Stand-in for the detail SDK's request recorder for the test studio (outside SDK; debug tool): no studio is
 * attached, so nothing is recorded. */
package com.taobao.android.detail.core.utils.tstudio;

import java.util.Map;

public class TStudioHelper {
    private static final TStudioHelper sInstance = new TStudioHelper();

    public static TStudioHelper getInstance() {
        return sInstance;
    }

    public void sendRequestMsg(Map<String, Object> extra, String api, String version, Map<String, String> params,
            String result) {
    }
}
