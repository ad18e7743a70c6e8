/*
 * Pages through a recommendation list and resolves one video detail per call, keeping two lists on
 * the instance: recommended items fetched so far, and the details fetched for them in the same
 * order. Because details are appended in order, the size of the detail list is always the index of
 * the next recommended item to resolve. Each asFlowable call either loads the next recommendation
 * page, when every held item already has a detail, and then fetches the first unresolved detail,
 * or it fetches that detail directly. Request values must be set before asFlowable, because both
 * paths read them.
 */
package com.taobao.android.interactive.shortvideo.base.domain;

import android.text.TextUtils;

import com.taobao.android.interactive.shortvideo.ShortVideoOrange;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.model.RecommendVideoItem;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Subscription;

public class CaseLoadMoreVideo extends UseCase<CaseLoadMoreVideo.RequestValues, CaseGetVideoDetail.ResponseValue> {

    public static class RequestValues implements UseCase.RequestValues {

        public long mStartId;
        public String mType;
        public long mTopicId;
        public String mBizParameters;
        public String mTppParameters;
        // detail param;
        public Map<String, Object> detailExtraParam;
        // 推荐列表参数
        public Map<String, Object> extraParam;
    }

    private ArrayList<RecommendVideoItem> mRecommendListData = new ArrayList<>();
    private ArrayList<ShortVideoDetailInfo> mShortVideoDetailInfos = new ArrayList<>();

    /**
     * Cleared once a recommendation page comes back null or empty. Nothing in this class sets it
     * back to true, so paging stops for the life of the instance.
     */
    private boolean hasMoreRecommend = true;

    /**
     * Cleared in the constructor when the switch is off. From then on isNeedLoadMore returns false
     * and asFlowable returns an empty stream.
     */
    private boolean enableMore = true;

    /**
     * Incremented each time a recommendation request is subscribed to. It is not read in this
     * class.
     */
    private int mStart = 0;

    /**
     * The page size, sent as the limit of each recommendation request.
     */
    private int mLimit = 10;

    public CaseLoadMoreVideo() {
        if(!ShortVideoOrange.isSVSwitchEnable()){
            enableMore = false;
        }
    }

    /**
     * Returns true while some recommended items still lack a detail, or while more pages may
     * exist. For example, with 20 items, 20 details and hasMoreRecommend false, it returns false.
     */
    public boolean isNeedLoadMore(){
        if(!enableMore){
            return false;
        }
        // 推荐列表和返回的详情列表个数不一致或者有更多
        return mRecommendListData.size() != mShortVideoDetailInfos.size() || hasMoreRecommend;
}

    @Override
    public Flowable<CaseGetVideoDetail.ResponseValue> asFlowable() {
        if(!isNeedLoadMore()){
            return Flowable.empty();
        }
        // The detail list can only catch up to the recommendation list, never pass it. So this
        // branch runs when the two sizes are equal and every held item is already resolved.
        if (mShortVideoDetailInfos.size() >= mRecommendListData.size()) {
            // 详情列表不少于推荐列表，拉取推荐列表；
            CaseGetRecommendList caseGetRecommendList = new CaseGetRecommendList();
            CaseGetRecommendList.RequestValue requestValue = new CaseGetRecommendList.RequestValue();
            requestValue.videoId = getRequestValues().mStartId;
            requestValue.type = getRequestValues().mType;
            requestValue.topicId = getRequestValues().mTopicId;
            requestValue.bizParameters = getRequestValues().mBizParameters;
            requestValue.trackInfo = getRequestValues().mTppParameters;
            // The next page starts at the number of items already held. For example, after two
            // pages of 10 the request asks from start 20.
            requestValue.start = mRecommendListData.size();
            requestValue.limit = mLimit;
            requestValue.extraParam = getRequestValues().extraParam;


            caseGetRecommendList.setRequestValues(requestValue);

            return caseGetRecommendList.asFlowable()
                                       .doOnSubscribe(new Consumer<Subscription>() {
                                           @Override
                                           public void accept(Subscription subscription) throws Exception {
                                               // Counted on subscription, so a request that later
                                               // fails still increments it.
                                               mStart++;
                                           }
                                       })
                                       .doOnNext(new Consumer<CaseGetRecommendList.ResponseValue>() {
                                           @Override
                                           public void accept(CaseGetRecommendList.ResponseValue responseValue) throws Exception {
                                               // A null or empty page ends paging. A non-empty page
                                               // is appended to the items already held.
                                               if (responseValue.mRecommendVideoItems == null || responseValue.mRecommendVideoItems.size() == 0) {
                                                   hasMoreRecommend = false;
                                               } else {
                                                   mRecommendListData.addAll(responseValue.mRecommendVideoItems);
                                               }
                                           }
                                       }).flatMap(new Function<CaseGetRecommendList.ResponseValue, Flowable<CaseGetVideoDetail.ResponseValue>>() {
                        @Override
                        public Flowable<CaseGetVideoDetail.ResponseValue> apply(CaseGetRecommendList.ResponseValue s) throws Exception {
                            // This reads the list after doOnNext has appended the page. If the
                            // page was empty, the sizes stay equal and the stream completes
                            // without a detail.
                            if (mRecommendListData.size() > mShortVideoDetailInfos.size()) {
                                return getVideoDetailByRecommend(mRecommendListData.get(mShortVideoDetailInfos.size()));
                            } else {
                                return Flowable.empty();
                            }
                        }
                    });
        } else {
            // Details lag behind recommendations, so no network page is needed. For example, with
            // 10 items and 3 details this fetches the item at index 3.
            return getVideoDetailByRecommend(mRecommendListData.get(mShortVideoDetailInfos.size()));
        }
    }


    /**
     * Builds a detail request from one recommended item and returns a stream that stores each
     * detail it emits.
     */
    private Flowable<CaseGetVideoDetail.ResponseValue> getVideoDetailByRecommend(RecommendVideoItem recommendVideoItem) {
        CaseGetVideoDetail caseGetVideoDetail = new CaseGetVideoDetail();
        CaseGetVideoDetail.RequestValue caseRequestValue = new CaseGetVideoDetail.RequestValue();
        caseRequestValue.id = recommendVideoItem.id;
        caseRequestValue.topicId = getRequestValues().mTopicId;
        caseRequestValue.playType = "";
        caseRequestValue.type = recommendVideoItem.type;
        caseRequestValue.extraParam = getRequestValues().detailExtraParam;
        // The map from the request values is modified in place. Putting or removing
        // detailParameters on every call keeps one item's value from carrying over into the next
        // request.
        if (caseRequestValue.extraParam == null) {
            caseRequestValue.extraParam = new HashMap<>();
        }
        if (!TextUtils.isEmpty(recommendVideoItem.detailParameters)) {
            caseRequestValue.extraParam.put("detailParameters", recommendVideoItem.detailParameters);
        } else {
            caseRequestValue.extraParam.remove("detailParameters");
        }
        caseGetVideoDetail.setRequestValues(caseRequestValue);

        return caseGetVideoDetail.asFlowable()
                                 .doOnNext(new Consumer<CaseGetVideoDetail.ResponseValue>() {
                                     @Override
                                     public void accept(CaseGetVideoDetail.ResponseValue responseValue) throws Exception {
                                         // Copies the item's trackInfo onto the detail before
                                         // storing it. Appending the detail advances the next
                                         // index that asFlowable resolves.
                                         responseValue.mShortVideoDetailInfo.trackInfo = recommendVideoItem.trackInfo;
                                         mShortVideoDetailInfos.add(responseValue.mShortVideoDetailInfo);
                                     }
                                 });
    }
}
