/*
 * Requests the points records one page at a time from an Mtop API and broadcasts each response as
 * an event. The inherited page request uses prepareFirstParams for the first request,
 * prepareNextParams for each later one, and decodeResult to turn the JSON into a page result,
 * which then reaches result() and is posted as a MyPointsPageEvent.
 */
package com.taobao.sns.app.mypoint;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.request.rx.RxPageRequest;
import com.taobao.sns.utils.CommonUtils;

import java.util.Map;

/**
 * 分页请求——集分宝
 */

public class MyPointRequestHandler extends RxPageRequest<TangramPageResult>
        implements RxMtopRequest.RxMtopResult<TangramPageResult> {
    private static final int PAGE_SIZE = 20;
    private static final String PAGING_PARAM_NUM = "n";
    private static final String PAGING_PARAM_START_INDEX = "s";

    public MyPointRequestHandler() {
        super(ApiInfo.API_JIFENBAO);
        // Registers this object as its own result callback, so every response is delivered to
        // result() below.
        setRxMtopResult(this);
    }

    @Override
    public void prepareFirstParams(Map<String, String> params) {
        params.put(PAGING_PARAM_START_INDEX, "0");
        params.put(PAGING_PARAM_NUM, String.valueOf(PAGE_SIZE));
    }

    @Override
    public void prepareNextParams(Map<String, String> params) {
        int start = CommonUtils.getSafeIntValue(params.get(PAGING_PARAM_START_INDEX));
        // Moves the start offset forward by one page, so the offsets run 0, 20, 40 and so on, with
        // "n" staying at 20.
        start += PAGE_SIZE;
        params.put(PAGING_PARAM_START_INDEX, String.valueOf(start));
    }

    @Override
    public TangramPageResult decodeResult(SafeJSONObject json) {
        // Passes the inherited isFirstPage flag into the result together with the page JSON.
        return new TangramPageResult(isFirstPage, json);
    }

    @Override
    public void result(RxMtopResponse<TangramPageResult> rxMtopResponse) {
        TangramPageResult result;
        if (rxMtopResponse.isReqSuccess && rxMtopResponse.result != null) {
            result = rxMtopResponse.result;
        } else {
            // On failure or a null result, an empty page marked as first is used instead, so
            // subscribers always get a result object. The event's success flag still tells the two
            // cases apart.
            result = new TangramPageResult(true, new SafeJSONObject());
        }
        EventCenter.getInstance().post(new MyPointsPageEvent(rxMtopResponse.isReqSuccess, result));
    }
}
