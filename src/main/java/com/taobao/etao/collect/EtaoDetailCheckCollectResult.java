/*
 * Holds the isFav flag read from the "data" object of a check-collect response.
 */
package com.taobao.etao.collect;

import com.ixvanor.base.safejson.SafeJSONObject;

public class EtaoDetailCheckCollectResult {
    public boolean isFav;

    public EtaoDetailCheckCollectResult(SafeJSONObject jsonObject) {
        SafeJSONObject data = jsonObject.optJSONObject("data");
        isFav = data.optBoolean("isFav");
    }
}
