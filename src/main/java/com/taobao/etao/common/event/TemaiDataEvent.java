/*
 * Event posted by TemaiDataModel with category config and spm B value.
 */
package com.taobao.etao.common.event;

import com.ixvanor.base.safejson.SafeJSONObject;

public class TemaiDataEvent {
    public boolean isSuccess;
    public SafeJSONObject catConfig;
    public String spmBExtra;
}
