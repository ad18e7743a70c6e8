package com.taobao.etao.common.dao;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.event.DXCLimitDataEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.request.rx.RxPageRequest;

import java.util.Map;

/**
 * Requests the pages of the template-rendered limit-rob list. The fragment writes the paging
 * arguments itself (page, lastData) before each query; the answer is kept whole as a
 * DXCLimitResult and posted as a DXCLimitDataEvent tagged with the page position. mLastData
 * holds the paging token of the last answer (data.global.lastData).
 */
public class DXCLimitRobDataModel extends RxPageRequest<DXCLimitResult> implements RxMtopRequest.RxMtopResult<DXCLimitResult> {

    public String mLastData = "";
    private final int mPos;
    private boolean mItemNeedTheme;

    public DXCLimitRobDataModel(int pos, ApiInfo apiInfo, String paramName, String param) {
        super(apiInfo);
        mPos = pos;
        if (!TextUtils.isEmpty(paramName)) {
            appendParam(paramName, param);
        }
        setRxMtopResult(this);
    }

    public void setItemNeedTheme(boolean itemNeedTheme) {
        mItemNeedTheme = itemNeedTheme;
    }

    @Override
    protected void prepareFirstParams(Map<String, String> params) {
    }

    @Override
    protected void prepareNextParams(Map<String, String> params) {
    }

    @Override
    public DXCLimitResult decodeResult(SafeJSONObject mtop) {
        SafeJSONObject data = mtop.optJSONObject("data");
        if (data != null) {
            SafeJSONObject global = data.optJSONObject("global");
            if (global != null && !TextUtils.isEmpty(global.optString("lastData"))) {
                mLastData = global.optString("lastData");
            }
        }
        return new DXCLimitResult(mtop, mPos, mItemNeedTheme);
    }

    @Override
    public void result(RxMtopResponse<DXCLimitResult> response) {
        DXCLimitDataEvent event = new DXCLimitDataEvent();
        event.pos = mPos;
        event.isFirstPage = isFirstPage();
        event.isSuccess = response.isReqSuccess && response.result != null;
        if (event.isSuccess) {
            event.dxcResult = response.result;
        }
        EventCenter.getInstance().post(event);
    }
}
