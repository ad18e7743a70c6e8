/*
 * Result type whose constructor reads nothing from the response data.
 */
package com.taobao.etao.detail.dao.custom;

import com.ixvanor.base.safejson.SafeJSONObject;

public class EtaoCustomeItemResult {
    
    public EtaoCustomeItemResult(SafeJSONObject mtopapiData) {
    }
}
