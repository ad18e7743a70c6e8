/* Stand-in for the purchase extension library's TBApiSettingUtil (outside SDK, remote config): the extra parameters
 * the host app adds to its order requests; none here, so exParams is an empty JSON object. */
package com.taobao.android.tbpurchase.ext;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TBApiSettingUtil {

    public static Map<String, Object> getTBExtParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("exParams", "{}");
        return params;
    }
}
