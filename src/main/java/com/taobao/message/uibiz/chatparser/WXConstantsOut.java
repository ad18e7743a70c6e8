/*
 * Names the Bundle keys that BcPassParser reads from incoming chat extras, including recipient
 * ids, item, order and shop ids, the extraParams JSON and the needByPass flag.
 */
package com.taobao.message.uibiz.chatparser;

import com.android.alibaba.ip.runtime.IpChange;

public class WXConstantsOut {
    public static transient volatile IpChange $ipChange;

    public static String IS_TAO_BAO = "is_tao_bao";
    public static final String ITEMID = "itemid";
    public static final String EXTRAPARAMS = "extraParams";
    public static final String SHOPID = "shopid";
    public static final String ORDERID = "orderid";
    public static final String TOUSER = "to_user";
    public static String FROME = "from";
    public static String TARGETID = "targetId";

    public static String TARGET_USERID = "targetUid";

    public static String NEEDBYPASS = "needByPass";
}
