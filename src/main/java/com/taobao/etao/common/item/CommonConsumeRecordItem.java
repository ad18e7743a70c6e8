/*
 * Parses one points transaction record from top-level keys, with no nested data unwrap. It keeps
 * the amount, date, memo text, a numeric type code and a link.
 */
package com.taobao.etao.common.item;

import com.ixvanor.base.safejson.SafeJSONObject;

public class CommonConsumeRecordItem extends CommonBaseItem {
    /**
     * Code values for transType: 1 for the GET kind and 2 for the COST kind.
     */
    public static final int CONSUME_TYPE_GET = 1;
    public static final int COSUME_TYPE_COST = 2;
    public String pointAmount;
    public String transDate;
    public String transDemo;
    public int transType;
    public String alipayUrl;

    public CommonConsumeRecordItem(String type, int viewType, SafeJSONObject rawData) {
        super(type, viewType, rawData);
        this.pointAmount = rawData.optString("pointAmount");
        this.transDate = rawData.optString("transDate");
        this.transDemo = rawData.optString("transDemo");
        this.transType = rawData.optInt("transType");
        this.alipayUrl = rawData.optString("alipayUrl");
    }
}
