/*
 * Keeps the whole response as its JSON string together with the page position it was loaded for;
 * itemTheme is not used.
 */
package com.taobao.etao.common.dao;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;

public class DXCLimitResult {

    public static transient volatile IpChange $ipChange;
    public String dxcUltronageData;
    public int pos;

    public DXCLimitResult(SafeJSONObject result, int position, boolean itemTheme) {
        dxcUltronageData = result.toString();
        pos = position;
    }
}
