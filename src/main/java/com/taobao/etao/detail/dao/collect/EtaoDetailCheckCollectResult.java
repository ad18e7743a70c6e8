/*
 * Holds the isFav flag read from the data object of the check-collection response.
 */
package com.taobao.etao.detail.dao.collect;

import com.ixvanor.base.safejson.SafeJSONObject;

public class EtaoDetailCheckCollectResult {
    public boolean isFav;
    
    public EtaoDetailCheckCollectResult(SafeJSONObject mtopapiData) {
        isFav = mtopapiData.optJSONObject("data").optBoolean("isFav");
    }
}
