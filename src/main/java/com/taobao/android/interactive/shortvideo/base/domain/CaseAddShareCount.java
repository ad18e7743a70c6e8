/*
 * Sends a share-count increment for one target: asFlowable copies targetId into an
 * AddShareCountRequest, runs it through the repository with monitoring under the request's API
 * name, and maps the response to a ResponseValue holding only the success flag.
 */
package com.taobao.android.interactive.shortvideo.base.domain;

import com.taobao.android.interactive.shortvideo.base.data.IShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.repository.ShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.request.AddShareCountRequest;
import com.taobao.android.interactive.shortvideo.base.data.response.AddShareCountResponse;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class CaseAddShareCount extends BaseRequestCase<CaseAddShareCount.RequestValue, CaseAddShareCount.ResponseValue> {

    /**
     * Each use case instance builds its own repository when it is constructed.
     */
    private IShortVideoRepository mShortVideoRepository = new ShortVideoRepository();

    @Override
    public Flowable<CaseAddShareCount.ResponseValue> asFlowable() {
        AddShareCountRequest request = new AddShareCountRequest();
        request.targetId = getRequestValues().targetId;
        return mShortVideoRepository.addShareCount(request).compose(bindAppMonitor(request.API_NAME)).map(new Function<AddShareCountResponse, CaseAddShareCount.ResponseValue>() {
            @Override
            public CaseAddShareCount.ResponseValue apply(AddShareCountResponse response) throws Exception {
                CaseAddShareCount.ResponseValue responseValue = new CaseAddShareCount.ResponseValue();
                // Only isSuccess is copied; all other response fields are dropped.
                responseValue.isSuccess = response.isSuccess;

                return responseValue;
            }
        });
    }

    public static class RequestValue extends BaseRequestCase.RequestValue {

        /**
         * Identifier of the item whose share count is increased; passed through unchanged.
         */
        public String targetId;
    }

    public static class ResponseValue extends BaseRequestCase.ResponseValue {

        public boolean isSuccess;
    }
}
