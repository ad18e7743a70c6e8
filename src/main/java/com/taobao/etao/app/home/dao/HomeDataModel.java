/*
 * Base paged request for home-page data that records when the first or next page was last
 * requested. isDataInvalid reports true once more than 15 minutes (900000 ms) have passed since
 * then, letting callers decide whether to reload. The decode, parameter and result hooks are empty
 * defaults for subclasses to override.
 */
package com.taobao.etao.app.home.dao;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.request.rx.RxPageRequest;

import java.util.Map;

public abstract class HomeDataModel<T extends HomeBaseResult> extends RxPageRequest<T> implements RxMtopRequest.RxMtopResult<T> {

    public final long DATA_INVALID_TIME = 15 * 60 * 1000;
    public final int SIZE = 20;

    /**
     * Starts at 0, so isDataInvalid returns true until a page has been queried.
     */
    private long mLastDataRequestTime;

    public HomeDataModel(ApiInfo apiInfo) {
        super(apiInfo);
    }

    @Override
    public void queryFirstPage() {
        super.queryFirstPage();
        mLastDataRequestTime = System.currentTimeMillis();
    }

    @Override
    public boolean queryNextPage() {
        boolean result = super.queryNextPage();
        mLastDataRequestTime = System.currentTimeMillis();
        return result;
    }

    public boolean isDataInvalid() {
        return System.currentTimeMillis() - mLastDataRequestTime > DATA_INVALID_TIME;
    }

    @Override
    public T decodeResult(SafeJSONObject object) {
        return null;
    }

    @Override
    public void prepareFirstParams(Map<String, String> map) {
    }

    @Override
    public void prepareNextParams(Map<String, String> map) {
    }

    @Override
    public void result(RxMtopResponse<T> response) {
    }
}
