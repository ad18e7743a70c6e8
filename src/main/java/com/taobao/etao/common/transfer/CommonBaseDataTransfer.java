/*
 * Base for converters that turn an API JSON response, plus the current page and request model,
 * into a CommonResult. Each converter may carry an optional paging-request helper and a priority
 * that CommonDataTransferFactory compares when registering it.
 */
package com.taobao.etao.common.transfer;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.dao.CommonRebateDataModel;
import com.taobao.etao.common.dao.CommonResult;

public abstract class CommonBaseDataTransfer {

	private CommonPageReqTransfer mPageReqTransfer;

	public void setPageReqTransfer(CommonPageReqTransfer transfer) {
		this.mPageReqTransfer = transfer;
	}

	public CommonPageReqTransfer getPageReqTransfer() {
		return mPageReqTransfer;
	}

	public abstract CommonResult transform(SafeJSONObject object, int currentPage, CommonRebateDataModel model);

	public int priority; // 注册时数值大者替换数值小者
}
