package com.taobao.etao.common.dao;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.event.CommonRebateDataEvent;
import com.taobao.etao.common.transfer.CommonBaseDataTransfer;
import com.taobao.etao.common.transfer.CommonDataTransferFactory;
import com.taobao.etao.common.transfer.CommonPageReqTransfer;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.request.rx.RxPageRequest;

import java.util.Map;

/**
 * Requests the pages of a list API and posts each outcome as a CommonRebateDataEvent tagged with
 * the page position. The answer is parsed by the transfer registered for the API name (plain
 * CommonResult when there is none); a transfer that brings its own paging rules decides the
 * paging parameters, otherwise pages are asked as s (offset) and n (20 per page).
 */
public class CommonRebateDataModel extends RxPageRequest<CommonResult> implements RxMtopRequest.RxMtopResult<CommonResult> {

    private static final int KEY_SIZE = 20;

    private int mPos;
    private boolean mItemNeedTheme;
    private CommonBaseDataTransfer mDataTransfer;

    public CommonRebateDataModel(int pos, ApiInfo apiInfo, String paramName, String param) {
        super(apiInfo);
        appendParam(paramName, param);
        init(pos, apiInfo);
    }

    public CommonRebateDataModel(int pos, ApiInfo apiInfo, Map<String, String> params) {
        super(apiInfo);
        if (params != null) {
            appendParam(params);
        }
        init(pos, apiInfo);
    }

    private void init(int pos, ApiInfo apiInfo) {
        mPos = pos;
        setRxMtopResult(this);
        mDataTransfer = CommonDataTransferFactory.findDataAdapter(apiInfo.getAPIName());
    }

    public void setItemNeedTheme(boolean itemNeedTheme) {
        mItemNeedTheme = itemNeedTheme;
    }

    /** The paging token the server gave with the last page, sent with the next one. */
    public void setExtraData(String extra) {
        appendParam("extra", extra);
    }

    private CommonPageReqTransfer getPageReqTransfer() {
        return mDataTransfer == null ? null : mDataTransfer.getPageReqTransfer();
    }

    @Override
    protected void prepareFirstParams(Map<String, String> params) {
        CommonPageReqTransfer pageReqTransfer = getPageReqTransfer();
        if (pageReqTransfer != null) {
            pageReqTransfer.prepareFirstParams(params);
            return;
        }
        params.remove("extra");
        params.put("s", "0");
        params.put("n", String.valueOf(KEY_SIZE));
    }

    @Override
    protected void prepareNextParams(Map<String, String> params) {
        CommonPageReqTransfer pageReqTransfer = getPageReqTransfer();
        if (pageReqTransfer != null) {
            pageReqTransfer.prepareNextParams(params);
            return;
        }
        params.put("s", String.valueOf(getIntValue(params.get("s")) + KEY_SIZE));
    }

    @Override
    public boolean isFirstPage() {
        CommonPageReqTransfer pageReqTransfer = getPageReqTransfer();
        if (pageReqTransfer != null) {
            return pageReqTransfer.isReqFirstPage(getParams());
        }
        return super.isFirstPage();
    }

    @Override
    public CommonResult decodeResult(SafeJSONObject mtop) {
        CommonResult result = mDataTransfer != null ? mDataTransfer.transform(mtop, mPos, this)
                : new CommonResult(mtop, mPos, mItemNeedTheme);
        if (result != null) {
            result.pos = mPos;
        }
        return result;
    }

    @Override
    public void result(RxMtopResponse<CommonResult> response) {
        CommonRebateDataEvent event = new CommonRebateDataEvent();
        event.isSuccess = false;
        event.pos = mPos;
        if (response.isReqSuccess && response.result != null) {
            event.isSuccess = true;
            event.isFirstPage = isFirstPage();
            event.commonResult = response.result;
        }
        EventCenter.getInstance().post(event);
    }
}
