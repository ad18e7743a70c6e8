/*
 * Data object for the querybag cleanupcard MTOP call, carrying the API name, version, ecode and
 * session flags as constants, plus a page flag and a source as public fields with defaults.
 */
package com.taobao.etao.newcart.data;

import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CartCleanCheckRequest implements IMTOPDataObject {
    public static transient volatile IpChange $ipChange;
    public static final String API_NAME = "mtop.trade.querybag.cleanupcard";
    private static final boolean NEED_ECODE = true;
    private static final boolean NEED_SESSION = true;
    private static final String VERSION = "1.0";
    public boolean isPage = true;
    public String source = "CARTS_AUTO";
}
