/*
 * Requests recommended videos for a video id: createRequest copies the request values into a
 * RecommendListRequest, putting a single space in place of empty bizParameters and trackInfo, and
 * adds tracking data pulled from the VideoTrack singleton to extraParam. asFlowable sends that
 * request with monitoring, maps the result list into a ResponseValue, and clears the singleton's
 * actionParam after each delivered response, so pulled tracking data is sent once and then
 * discarded.
 */
package com.taobao.android.interactive.shortvideo.base.domain;

import android.text.TextUtils;

import com.taobao.android.interactive.shortvideo.base.data.IShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.model.RecommendListData;
import com.taobao.android.interactive.shortvideo.base.data.repository.ShortVideoRepository;
import com.taobao.android.interactive.shortvideo.base.data.request.RecommendListRequest;
import com.taobao.android.interactive.shortvideo.base.data.response.RecommendListResponse;
import com.taobao.android.interactive.shortvideo.model.RecommendVideoItem;
import com.taobao.android.interactive.utils.VideoTrack;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Map;

public class CaseGetRecommendList extends BaseRequestCase<CaseGetRecommendList.RequestValue, CaseGetRecommendList.ResponseValue> {

    private IShortVideoRepository mShortVideoRepository = new ShortVideoRepository();

    @Override
    public Flowable<CaseGetRecommendList.ResponseValue> asFlowable() {
        // The request, including the VideoTrack pull, is built when asFlowable is called, not when
        // the Flowable is subscribed.
        RecommendListRequest request = createRequest();

        return mShortVideoRepository.getRecommendList(request).compose(bindAppMonitor(request.API_NAME)).map(new Function<RecommendListResponse, CaseGetRecommendList.ResponseValue>() {
            @Override
            public ResponseValue apply(RecommendListResponse response) throws Exception {
                CaseGetRecommendList.ResponseValue responseValue = new CaseGetRecommendList.ResponseValue();
                // The result list is assigned as is; getData() must be non-null or the stream
                // errors.
                responseValue.mRecommendVideoItems = response.getData().result;
                return responseValue;
            }
        }).doOnNext(new Consumer<ResponseValue>() {
            @Override
            public void accept(ResponseValue responseValue) throws Exception {
                // Runs only after a response has been mapped; on error actionParam is left intact.
                VideoTrack.getInstance().actionParam.clear();
            }
        });
    }

    private RecommendListRequest createRequest() {
        RequestValue requestValue = getRequestValues();
        RecommendListRequest request = new RecommendListRequest();
        request.id = requestValue.videoId;
        request.topicId = requestValue.topicId;
        request.extraParam = requestValue.extraParam;
        request.type = requestValue.type;
        // TextUtils.isEmpty treats null and "" alike, so both become a single space.
        if (TextUtils.isEmpty(requestValue.bizParameters)) {
            request.bizParameters = " ";
        } else {
            request.bizParameters = requestValue.bizParameters;
        }
        if (TextUtils.isEmpty(requestValue.trackInfo)) {
            request.tppParameters = " ";
        } else {
            request.tppParameters = requestValue.trackInfo;
        }
        request.start = requestValue.start;
        request.limit = requestValue.limit;

        // extraParam must be non-null or this throws; it is the caller's own map object, so the
        // caller's map also gains the actionParam entry.
        request.extraParam.put("actionParam", VideoTrack.getInstance().pullData());

        return request;
    }

    public static class RequestValue extends BaseRequestCase.RequestValue {

        public long videoId;

        /**
         * 内容业务类型
         */
        public String type;

        public String bizParameters;

        /**
         * 传给服务端时作为 tppParameters
         */
        public String trackInfo;

        /**
         * 分类id
         */
        public long topicId;

        /**
         * 所需要的额外参数
         */
        public Map<String, Object> extraParam;

        /**
         * 请求条数
         */
        public int limit;

        public int start;
    }

    public static class ResponseValue extends BaseRequestCase.ResponseValue {

        public ArrayList<RecommendVideoItem> mRecommendVideoItems;
    }
}
