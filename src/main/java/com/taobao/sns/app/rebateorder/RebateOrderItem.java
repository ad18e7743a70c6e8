/*
 * Builds one rebate order row from a JSON object, copying each key into a public field, while the
 * base item keeps the link, type and source object.
 */
package com.taobao.sns.app.rebateorder;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.item.CommonBaseItem;

public class RebateOrderItem extends CommonBaseItem {
    /**
     * Three status codes declared next to rebateStatus.
     */
    public static final int REBATE_ORDER_STATUS_FUTURE = 1;
    public static final int REBATE_ORDER_STATUS_OK = 2;
    public static final int REBATE_ORDER_STATUS_FAILED = 3;

    public String img;
    public String title;
    public String src;

    public String itemPrice;
    public String rebateInfo2;
    public String orderNum;

    public String orderId;
    public String amount;
    public String buyTime;

    public int rebateStatus;
    public String rebateDesc;
    public String pointRemark;

    public int pointNewStatus;
    public String reduceType;

    public int userOrderStatus;

    public RebateOrderItem(String linkUrl, int itemType, SafeJSONObject in) {
        super(linkUrl, itemType, in);
        // Several JSON keys differ from their field names: "orderTitle" fills title, "itemPicUrl"
        // img, "orderDetailUrl" src and "orderItemNum" orderNum.
        title = in.optString("orderTitle");
        img = in.optString("itemPicUrl");
        src = in.optString("orderDetailUrl");
        itemPrice = in.optString("itemPrice");
        orderNum = in.optString("orderItemNum");
        // The order ID is read from the "outsideOrder" key.
        orderId = in.optString("outsideOrder");
        buyTime = in.optString("buyTime");// 购买时间

        amount = in.optString("rebateInfo1");// 返还金额
        // The status value is read from "creditStatus", and its display text from
        // "pointCreditStatus".
        rebateStatus = in.optInt("creditStatus");// 返还状态
        rebateDesc = in.optString("pointCreditStatus");// 返还状态描述

        pointRemark = in.optString("pointRemark");//积分状态描述
        rebateInfo2 = in.optString("rebateInfo2");

        pointNewStatus = in.optInt("pointNewStatus");
        reduceType = in.optString("reduceType");
        userOrderStatus = in.optInt("userOrderStatus");
    }

}
