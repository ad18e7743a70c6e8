/*
 * Sends a favor state for a danmaku item: asFlowable builds a DanmakuFavorRequest from parentId,
 * targetId and the boolean state, sends it through the repository with monitoring, and maps the
 * result to a success flag.
 */
package com.taobao.android.interactive.shortvideo.base.domain;

import com.taobao.android.interactive.shortvideo.base.data.IShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.repository.ShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.request.DanmakuFavorRequest;
import com.taobao.android.interactive.shortvideo.base.data.response.DanmakuFavorResponse;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class CaseDanmakuFavor extends BaseRequestCase<CaseDanmakuFavor.RequestValue, CaseDanmakuFavor.ResponseValue> {

    private IShortVideoRepository mShortVideoRepository = new ShortVideoRepository();

    @Override
    public Flowable<CaseDanmakuFavor.ResponseValue> asFlowable() {
        DanmakuFavorRequest request = new DanmakuFavorRequest();
        request.parentId = getRequestValues().parentId;
        // The boolean is sent as a number: state true gives status 1, false gives status 0.
        request.status = getRequestValues().state ? 1 : 0;
        request.targetId = getRequestValues().targetId;
        return mShortVideoRepository.danmakuFavor(request).compose(bindAppMonitor(request.API_NAME)).map(new Function<DanmakuFavorResponse, ResponseValue>() {
            @Override
            public ResponseValue apply(DanmakuFavorResponse response) throws Exception {
                CaseDanmakuFavor.ResponseValue responseValue = new CaseDanmakuFavor.ResponseValue();
                // The success flag comes from the payload's data field, so getData() must be
                // non-null or the map step throws and the stream errors.
                responseValue.isSuccess = response.getData().data;

                return responseValue;
            }
        });
    }

    public static class RequestValue extends BaseRequestCase.RequestValue {

        public String parentId;

        public String targetId;

        /**
         * Converted to status 1 or 0 in asFlowable.
         */
        public boolean state;
    }

    public static class ResponseValue extends BaseRequestCase.ResponseValue {

        public boolean isSuccess;
    }
}
