/*
 * Converts an order-list response into a CommonResult for the rebate order page. On the first page
 * with at least one order, a tip row built from a DocModel text template goes before the order
 * rows. Each order becomes a "rebate_order_item" in array order, and hasMore is read as a boolean
 * from "hasMore".
 */
package com.taobao.etao.common.transfer;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.dao.CommonRebateDataModel;
import com.taobao.etao.common.dao.CommonResult;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.utils.CommonUtils;

import java.util.Map;

public class RebateOrderTransfer extends CommonBaseDataTransfer{

    @Override
    public CommonResult transform(SafeJSONObject jsonObject, int currentPage, CommonRebateDataModel model) {
        Map<String,String> params = model.getParams();
        if(params != null && params.containsKey("s")){
            CommonUtils.getSafeIntValue(params.get("s"));
        }
        CommonResult result = new CommonResult();
        SafeJSONObject dataObject = jsonObject.optJSONObject("data");
        SafeJSONArray orderList = dataObject.optJSONArray("orderList");
        // An empty first page gets no tip row, and later pages never get one.
        if(orderList.length() != 0 && model.isFirstPage()){
            result.commonItemInfos.add(createRebateTipInfo("-","-"));
        }
        for(int i = 0;i<orderList.length();i++){
            SafeJSONObject jsonObject1 = orderList.optJSONObject(i);
            CommonItemInfo info = CommonItemInfo.createCommonItem("rebate_order_item",jsonObject1);
            result.commonItemInfos.add(info);
        }
        result.hasMore = dataObject.optBoolean("hasMore");

        return result;
    }

    /**
     * Fills the "${current}" and "${unreceived}" placeholders of the "rebate_order_user_info_tip"
     * text, with "-" for both in transform, and wraps the result under "text" in a
     * "rebate_order_tips" item. String.replace changes every occurrence of each placeholder.
     */
    public static CommonItemInfo createRebateTipInfo(String current,String unreceived){
        String tip = DocModel.getInstance().getString("rebate_order_user_info_tip");
        tip = tip.replace("${current}",current);
        tip = tip.replace("${unreceived}",unreceived);
        SafeJSONObject jsonObject = new SafeJSONObject();
        jsonObject.put("text",tip);
        return CommonItemInfo.createCommonItem("rebate_order_tips", jsonObject);
    }
}
