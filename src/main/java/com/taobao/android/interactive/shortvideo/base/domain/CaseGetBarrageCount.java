/*
 * Fetches how many barrage items a target has: asFlowable copies targetId into a
 * GetBarrageCountRequest, sends it through the repository with monitoring, and maps the payload's
 * data value into a long count.
 */
package com.taobao.android.interactive.shortvideo.base.domain;

import com.taobao.android.interactive.shortvideo.base.data.IShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.repository.ShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.request.GetBarrageCountRequest;
import com.taobao.android.interactive.shortvideo.base.data.response.GetBarrageCountResponse;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class CaseGetBarrageCount extends BaseRequestCase<CaseGetBarrageCount.RequestValue, CaseGetBarrageCount.ResponseValue> {

    /**
     * Built per instance at field initialization.
     */
    private IShortVideoRepository mShortVideoRepository = new ShortVideoRepository();

    @Override
    public Flowable<CaseGetBarrageCount.ResponseValue> asFlowable() {
        GetBarrageCountRequest request = new GetBarrageCountRequest();
        request.targetId = getRequestValues().targetId;
        return mShortVideoRepository.getBarrageCount(request).compose(bindAppMonitor(request.API_NAME)).map(new Function<GetBarrageCountResponse, CaseGetBarrageCount.ResponseValue>() {
            @Override
            public ResponseValue apply(GetBarrageCountResponse response) throws Exception {
                CaseGetBarrageCount.ResponseValue responseValue = new CaseGetBarrageCount.ResponseValue();
                // getData() must be non-null here; otherwise the map step throws and the
                // subscriber receives an error instead of a count.
                responseValue.count = response.getData().data;

                return responseValue;
            }
        });
    }

    public static class RequestValue extends BaseRequestCase.RequestValue {

        /**
         * Identifier whose barrage count is requested.
         */
        public String targetId;

    }

    public static class ResponseValue extends BaseRequestCase.ResponseValue {

        /**
         * Barrage count for the requested target, taken straight from the payload.
         */
        public long count;
    }
}
