/*
 * Loads the detail of one short video: asFlowable copies id, type, playType and topicId into a
 * VideoDetailRequest, serializes extraParam to a JSON string with fastjson, sends the request with
 * monitoring, and returns the response data with the response's init data attached.
 */
package com.taobao.android.interactive.shortvideo.base.domain;

import com.alibaba.fastjson.JSON;
import com.taobao.android.interactive.shortvideo.base.data.IShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.base.data.repository.ShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.request.VideoDetailRequest;
import com.taobao.android.interactive.shortvideo.base.data.response.VideoDetailResponse;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.Map;

public class CaseGetVideoDetail extends BaseRequestCase<CaseGetVideoDetail.RequestValue, CaseGetVideoDetail.ResponseValue> {

    private IShortVideoRepository mShortVideoRepository = new ShortVideoRepository();

    @Override
    public Flowable<CaseGetVideoDetail.ResponseValue> asFlowable() {
        final RequestValue requestValues = getRequestValues();
        VideoDetailRequest request = new VideoDetailRequest();
        request.id = requestValues.id;
        request.type = requestValues.type;
        request.playType = requestValues.playType;
        request.topicId = requestValues.topicId;
        // Without extraParam the request field is left unset rather than given a serialized null.
        if (requestValues.extraParam != null) {
            request.extraParam = JSON.toJSONString(requestValues.extraParam);
        }
        return mShortVideoRepository.getShortVideoDetail(request).compose(bindAppMonitor(request.API_NAME)).map(new Function<VideoDetailResponse, ResponseValue>() {
            @Override
            public ResponseValue apply(VideoDetailResponse videoDetailResponse) throws Exception {
                ResponseValue responseValue = new ResponseValue();
                responseValue.mShortVideoDetailInfo = videoDetailResponse.getData();
                // getData() must be non-null or this line throws; the init data is stored on the
                // detail object itself, so the caller receives a single object carrying both.
                responseValue.mShortVideoDetailInfo.initData = videoDetailResponse.mInitData;

                return responseValue;
            }
        });
    }

    public static class RequestValue extends BaseRequestCase.RequestValue {


        public long id;

        public String type;

        public String playType;

        public long topicId;

        public Map<String, Object> extraParam;
    }

    public static class ResponseValue extends BaseRequestCase.ResponseValue {

        /**
         * Declared again here, so it hides the package-private field of the same name in
         * BaseRequestCase.ResponseValue; the map step fills this one.
         */
        public ShortVideoDetailInfo mShortVideoDetailInfo;

    }
}
