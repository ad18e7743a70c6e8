/*
 * Passes the whole response and the page number to CommonResult's own constructor, which does all
 * the parsing; the request model is ignored.
 */
package com.taobao.etao.common.transfer;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.dao.CommonRebateDataModel;
import com.taobao.etao.common.dao.CommonResult;

public class RebateActiDataTransfer extends CommonBaseDataTransfer{

    @Override
    public CommonResult transform(SafeJSONObject jsonObject, int currentPage, CommonRebateDataModel model) {
        return new CommonResult(jsonObject, currentPage);
    }
}
