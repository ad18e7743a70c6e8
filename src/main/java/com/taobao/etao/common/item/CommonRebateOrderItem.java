/*
 * Holds one rebate order row read from JSON, plus static tables that map a rebate status to color
 * resources for text and icon. The constructor copies order details and the rebate and point
 * status from JSON keys whose names differ from the field names. The two tables are keyed by the
 * three status constants.
 */
package com.taobao.etao.common.item;

import android.util.SparseIntArray;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.R;

public class CommonRebateOrderItem extends CommonBaseItem {

    public static final int REBATE_ORDER_STATUS_FUTURE = 1;
    public static final int REBATE_ORDER_STATUS_OK = 2;
    public static final int REBATE_ORDER_STATUS_FAILED = 3;

    /**
     * SparseIntArray.get returns 0, or a supplied default, for a key not added here, so any status
     * other than 1, 2 or 3 has no color entry.
     */
    public static SparseIntArray colorMap = new SparseIntArray();
    public static SparseIntArray iconColorMap = new SparseIntArray();

    static {
        colorMap.append(REBATE_ORDER_STATUS_FUTURE, R.color.r3);
        colorMap.append(REBATE_ORDER_STATUS_OK, R.color.s4);
        colorMap.append(REBATE_ORDER_STATUS_FAILED, R.color.sw);
        // The future and success statuses share one icon color, while the failed status gets its
        // own.
        iconColorMap.append(REBATE_ORDER_STATUS_FUTURE, R.color.zm);
        iconColorMap.append(REBATE_ORDER_STATUS_OK, R.color.zm);
        iconColorMap.append(REBATE_ORDER_STATUS_FAILED, R.color.sv);
    }

    public String title;
    public String img;
    public String src;
    public String itemPrice;
    public String orderNum;
    public String orderId;
    public String buyTime;
    public String amount; //返利金额
    public String rebateDesc; //返利描述
    public int rebateStatus; //返利状态
    public String pointRemark; //积分remark
    public String rebateInfo2; //返利/积分 情况描述文案
    public int pointNewStatus; //积分状态

    public CommonRebateOrderItem(String type, int position, SafeJSONObject json) {
        super(type, position, json);

        title = json.optString("orderTitle");
        img = json.optString("itemPicUrl");
        src = json.optString("orderDetailUrl");
        itemPrice = json.optString("itemPrice");
        orderNum = json.optString("orderItemNum");
        // The order id is taken from outsideOrder, not from a key named after the field.
        orderId = json.optString("outsideOrder");
        buyTime = json.optString("buyTime");
        // The shown amount comes from rebateInfo1 and rebateStatus from creditStatus; renaming a
        // field must keep these JSON keys.
        amount = json.optString("rebateInfo1");
        rebateStatus = json.optInt("creditStatus");
        rebateDesc = json.optString("pointCreditStatus");
        pointRemark = json.optString("pointRemark");
        rebateInfo2 = json.optString("rebateInfo2");
        pointNewStatus = json.optInt("pointNewStatus");
    }
}
