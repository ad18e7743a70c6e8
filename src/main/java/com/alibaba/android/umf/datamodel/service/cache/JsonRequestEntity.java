/*
 * Carries one fastjson JSON object as a request payload, with no behavior of its own.
 */
package com.alibaba.android.umf.datamodel.service.cache;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class JsonRequestEntity {
    public static transient volatile IpChange $ipChange;
    public JSONObject data;
}
