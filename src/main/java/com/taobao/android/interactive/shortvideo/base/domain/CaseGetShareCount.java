/*
 * Reads the share count for one target: asFlowable copies targetId into a GetShareCountRequest,
 * sends it through the repository with monitoring under the request's API name, and maps the
 * payload's data value into a long count.
 */
package com.taobao.android.interactive.shortvideo.base.domain;

import com.taobao.android.interactive.shortvideo.base.data.IShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.repository.ShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.request.GetShareCountRequest;
import com.taobao.android.interactive.shortvideo.base.data.response.GetShareCountResponse;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class CaseGetShareCount extends BaseRequestCase<CaseGetShareCount.RequestValue, CaseGetShareCount.ResponseValue> {

    private IShortVideoRepository mShortVideoRepository = new ShortVideoRepository();

    @Override
    public Flowable<CaseGetShareCount.ResponseValue> asFlowable() {
        GetShareCountRequest request = new GetShareCountRequest();
        request.targetId = getRequestValues().targetId;
        return mShortVideoRepository.getShareCount(request).compose(bindAppMonitor(request.API_NAME)).map(new Function<GetShareCountResponse, CaseGetShareCount.ResponseValue>() {
            @Override
            public ResponseValue apply(GetShareCountResponse response) throws Exception {
                CaseGetShareCount.ResponseValue responseValue = new CaseGetShareCount.ResponseValue();
                // getData() must be non-null; otherwise the map step throws and the stream ends
                // with an error.
                responseValue.count = response.getData().data;

                return responseValue;
            }
        });
    }

    public static class RequestValue extends BaseRequestCase.RequestValue {

        /**
         * Identifier whose share count is read.
         */
        public String targetId;

    }

    public static class ResponseValue extends BaseRequestCase.ResponseValue {

        /**
         * Only set from a mapped response; an error produces no ResponseValue at all.
         */
        public long count;
    }
}
