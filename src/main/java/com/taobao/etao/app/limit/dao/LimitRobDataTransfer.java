/*
 * Converts flash sale list responses into CommonResult pages of limit-rob items for the common
 * data transfer factory. init() registers two instances, one for the main list API and one for the
 * category list API, and both share one LimitRobPageReqTransfer. transform() stores the server's
 * lastData cursor on that shared transfer and wraps each item. On page 1 of the main list only, it
 * puts a time tip item first. It then decides whether more pages exist.
 */
package com.taobao.etao.app.limit.dao;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.dao.CommonRebateDataModel;
import com.taobao.etao.common.dao.CommonResult;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.etao.common.transfer.CommonBaseDataTransfer;
import com.taobao.etao.common.transfer.CommonDataTransferFactory;
import com.taobao.etao.common.transfer.CommonPageReqTransfer;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.utils.CommonUtils;

import org.json.JSONException;

public class LimitRobDataTransfer extends CommonBaseDataTransfer {
    public static volatile transient IpChange $ipChange;
    private static final int TRANSFER_FOR_LIST = 1;
    private static final int TRANSFER_FOR_CATEGORY = 2;
    /**
     * Makes init() run its registration only once per process.
     */
    private static boolean sInit = false;
    private int mType;

    public static void init() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[0]);
            return;
        }

        if (!sInit) {
            sInit = true;
            LimitRobDataTransfer limitListTransfer = new LimitRobDataTransfer(TRANSFER_FOR_LIST);
            LimitRobDataTransfer categoryListTransfer = new LimitRobDataTransfer(TRANSFER_FOR_CATEGORY);

            LimitRobPageReqTransfer pageReqTransfer = new LimitRobPageReqTransfer();
            limitListTransfer.setPageReqTransfer(pageReqTransfer);
            // Because both transfers share this object, a lastData cursor written by either one is
            // the value both read next.
            categoryListTransfer.setPageReqTransfer(pageReqTransfer);

            CommonDataTransferFactory.registDataAdapter(ApiInfo.API_LIMIT_ROB_LIST.getAPIName(), limitListTransfer);
            CommonDataTransferFactory.registDataAdapter(ApiInfo.API_LIMIT_ROB_CATEGORY_LIST.getAPIName(), categoryListTransfer);
        }
    }

    public LimitRobDataTransfer(int type) {
        mType = type;
    }

    @Override
    public CommonResult transform(SafeJSONObject mtopResult, int bizTabType, CommonRebateDataModel model) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (CommonResult) ipChange.ipc$dispatch("transform.(Lcom/ixvanor/base/safejson/SafeJSONObject;ILcom/taobao/etao/common/dao/CommonRebateDataModel;)Lcom/taobao/etao/common/dao/CommonResult;", new Object[]{this, mtopResult, new Integer(bizTabType), model});
        }

        String pageStr = model.getParams().get("page");
        // A missing or unparsable page parameter becomes 1, and zero or negative pages are clamped
        // to 1.
        int page = CommonUtils.getSafeIntValue(pageStr, 1);
        page = page > 0 ? page : 1;

        CommonResult commonResult = new CommonResult();
        SafeJSONObject dataJson = mtopResult.optJSONObject("data");
        CommonPageReqTransfer reqTransfer = getPageReqTransfer();
        if (null != reqTransfer && reqTransfer instanceof LimitRobPageReqTransfer) {
            String lastData = dataJson.optString("lastData");
            // A missing or empty cursor is stored as an empty string.
            lastData = TextUtils.isEmpty(lastData) ? "" : lastData;

            ((LimitRobPageReqTransfer) reqTransfer).lastData = lastData;
        }

        int total = dataJson.optInt("total");

        boolean hasMore = false;
        try {
            // The server's hasMore flag is used only when the key exists and its value is a
            // non-empty string. Otherwise it stays false and the count check below decides.
            if (dataJson.has("hasMore") && !TextUtils.isEmpty(dataJson.getString("hasMore"))) {
                hasMore = dataJson.optBoolean("hasMore");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SafeJSONArray items = dataJson.optJSONArray("items");
        String status = "";
        for (int i = 0; i < items.length(); i++) {
            SafeJSONObject itemData = items.optJSONObject(i);
            // status keeps the first non-empty status found among the items.
            status = TextUtils.isEmpty(status) ? itemData.optString("status") : status;

            CommonItemInfo commonItemInfo = CommonItemInfo.createCommonItem("common_limit_rob", itemData);
            commonResult.commonItemInfos.add(commonItemInfo);
        }

        if (page == 1 && mType == TRANSFER_FOR_LIST) {
            // The chosen status is written into the data object so the tip item built from it can
            // read it.
            dataJson.put("status", status);
            CommonItemInfo timeInfo = CommonItemInfo.createCommonItem("common_limit_rob_tip", dataJson);
            if (null != timeInfo) {
                // Index 0 puts the tip above every list item.
                commonResult.commonItemInfos.add(0, timeInfo);
            }
        }

        // A page size of 20 is assumed. For example, page 2 with 15 items and total 40 gives 20 +
        // 15 = 35, which is less than 40, so hasMore is true even when the server flag was false.
        hasMore = hasMore || (page - 1) * 20 + items.length() < total;
        commonResult.hasMore = hasMore;

        return commonResult;
    }
}
