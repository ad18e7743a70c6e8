/*
 * Builds a paged request to the dynamic page API that carries the container name, version, op
 * type, op value and spmb parameters, and decodes each response into a DynamicLayoutPageResult.
 * The object registers itself as its own result callback, so each completed response is posted
 * through EventCenter as a DynamicLayoutPageEvent. Paging starts at page 0 with 20 items per page.
 */
package com.gartatra;

import androidx.annotation.NonNull;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.request.rx.RxPageRequest;
import com.taobao.sns.utils.CommonUtils;

import java.util.Map;

public class DynamicLayoutReqHandler extends RxPageRequest<DynamicLayoutPageResult> implements RxMtopRequest.RxMtopResult<DynamicLayoutPageResult> {
    private static final int PAGE_SIZE = 20;
    private static final String PAGING_PARAM_SIZE = "pageSize";
    private static final String PAGING_PARAM_PAGE_NUM = "pageNum";
    private static final String PARAM_KEY_SPMB = "spmb";


    public static final String PARAM_KEY_CONTAINER_NAME = "containerName";
    public static final String PARAM_KEY_CONTAINER_VERSION = "containerVer";
    public static final String PARAM_KEY_OP_TYPE = "opType";
    public static final String PARAM_KEY_OP_VALUE = "opValue";


    public DynamicLayoutReqHandler(@NonNull String containerName, @NonNull String version, @NonNull String opType, @NonNull String opValue, @NonNull String spmb) {
        super(ApiInfo.API_DYNAMIC_PAGE);
        // Registers this object so that result() receives the completed responses of this request.
        setRxMtopResult(this);

        appendParam(PARAM_KEY_CONTAINER_NAME, containerName);
        appendParam(PARAM_KEY_CONTAINER_VERSION, version);
        appendParam(PARAM_KEY_OP_TYPE, opType);
        appendParam(PARAM_KEY_OP_VALUE, opValue);
        appendParam(PARAM_KEY_SPMB, spmb);

    }

    @Override
    public DynamicLayoutPageResult decodeResult(SafeJSONObject safeJSONObject) {
        // Passes the inherited isFirstPage flag along with the JSON, so the result knows whether
        // this is the first page.
        return new DynamicLayoutPageResult(isFirstPage, safeJSONObject);
    }

    @Override
    public void prepareFirstParams(Map<String, String> params) {
        params.put(PAGING_PARAM_PAGE_NUM, "0");
        params.put(PAGING_PARAM_SIZE, String.valueOf(PAGE_SIZE));
    }

    @Override
    public void prepareNextParams(Map<String, String> params) {
        // Reads the current page number back from the same map and stores it plus one, so "0"
        // becomes "1".
        params.put(PAGING_PARAM_PAGE_NUM, String.valueOf(CommonUtils.getSafeIntValue(params.get(PAGING_PARAM_PAGE_NUM)) + 1));
    }

    @Override
    public void result(RxMtopResponse<DynamicLayoutPageResult> rxResponse) {
        DynamicLayoutPageResult result = null;
        // On failure or a null result, a result built from empty JSON is posted instead, so
        // subscribers never get a null result while the success flag still reports the failure.
        if (rxResponse.isReqSuccess && rxResponse.result != null) {
            result = rxResponse.result;
        } else {
            result = new DynamicLayoutPageResult(isFirstPage, new SafeJSONObject());
        }

        EventCenter.getInstance().post(new DynamicLayoutPageEvent(rxResponse.isReqSuccess, result));
    }
}
