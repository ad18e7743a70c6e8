/*
 * Loads short-video details and the pages that follow them for the feed view. getVideoDetail
 * fetches the first video. Its first success adds the video to the list and sets up a
 * CaseLoadMoreVideo that starts from that video's id, with the same type, topic and biz/tpp
 * parameters, and with tracking params built from mActivityInfo. isNeedLoadMore and loadMore both
 * use that load-more case, so they depend on the detail request having succeeded once. Results
 * arrive on the main thread. getBarrageConfig is separate: it returns a Maybe that runs only when
 * the caller subscribes.
 */
package com.taobao.android.interactive.shortvideo.base.presentation.presenter;

import android.text.TextUtils;

import com.taobao.android.interactive.shortvideo.ShortVideoUtils;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.base.domain.CaseGetBarrageConfig;
import com.taobao.android.interactive.shortvideo.base.domain.CaseGetVideoDetail;
import com.taobao.android.interactive.shortvideo.base.domain.CaseLoadMoreVideo;
import com.taobao.android.interactive.shortvideo.base.presentation.BarrageConfigPool;
import com.taobao.android.interactive.shortvideo.base.presentation.Constants;
import com.taobao.android.interactive.shortvideo.base.temp.rxandroid.AndroidSchedulers;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;

import io.reactivex.Maybe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShortVideoPresenter {

    private Constants.IShortVideoView mShortVideoView;

    private ArrayList<ShortVideoDetailInfo> mShortVideoDetailInfos = new ArrayList<>();

    private CaseLoadMoreVideo mCaseLoadMoreVideo;

    /**
     * Holds only the latest detail request, which cancel() disposes. Load-more requests are not
     * kept here.
     */
    private Disposable mDisposable;

    private ShortVideoActivityInfo mActivityInfo;

    public ShortVideoPresenter(Constants.IShortVideoView shortVideoView) {
        mShortVideoView = shortVideoView;
    }

    public Maybe<BarrageConfigPool> getBarrageConfig() {
        CaseGetBarrageConfig caseGetBarrageConfig = new CaseGetBarrageConfig();
        CaseGetBarrageConfig.RequestValue requestValue = new CaseGetBarrageConfig.RequestValue();
        caseGetBarrageConfig.setRequestValues(requestValue);
        // The request runs on the io scheduler and the map to a BarrageConfigPool also runs off
        // the main thread. singleElement emits the first config, or nothing if the flowable
        // completes empty.
        return caseGetBarrageConfig.asFlowable()
                .subscribeOn(Schedulers.io())
                .map(new Function<CaseGetBarrageConfig.ResponseValue, BarrageConfigPool>() {
                    @Override
                    public BarrageConfigPool apply(CaseGetBarrageConfig.ResponseValue responseValue) throws Exception {
                        BarrageConfigPool pool = new BarrageConfigPool();
                        pool.fillConfigs(responseValue.barrageConfigs);
                        return pool;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .singleElement();
    }

    public void getVideoDetail(long id, String type, String playType, long topicId, Map<String, Object> extraParam, final String biz, final String tpp) {
        CaseGetVideoDetail caseGetVideoDetail = new CaseGetVideoDetail();
        CaseGetVideoDetail.RequestValue requestValue = new CaseGetVideoDetail.RequestValue();
        requestValue.id = id;
        requestValue.topicId = topicId;
        requestValue.playType = playType;
        requestValue.type = type;
        requestValue.extraParam = extraParam;
        caseGetVideoDetail.setRequestValues(requestValue);
        mDisposable = caseGetVideoDetail.asFlowable().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CaseGetVideoDetail.ResponseValue>() {
                    @Override
                    public void accept(CaseGetVideoDetail.ResponseValue response) throws Exception {
                        ShortVideoDetailInfo data = response.mShortVideoDetailInfo;
                        // Each successful detail is appended, so calling this again adds another
                        // entry.
                        mShortVideoDetailInfos.add(data);
                        // Only the first successful detail sets up load-more. Later details leave
                        // the start id and the parameters unchanged.
                        if (mCaseLoadMoreVideo == null) {
                            mCaseLoadMoreVideo = new CaseLoadMoreVideo();
                            CaseLoadMoreVideo.RequestValues values = new CaseLoadMoreVideo.RequestValues();
                            values.mStartId = data.id;
                            values.mType = type;
                            values.extraParam = new HashMap<>();
                            // Tracking params come from mActivityInfo at this moment, so
                            // setActivityInfo has to run before the first detail succeeds for them
                            // to count.
                            values.extraParam = ShortVideoUtils.getShortVideoUtParamsMap(mActivityInfo);
                            // The scene entry must be a String. A non-empty scene is copied into
                            // the load-more params, and the whole map is also passed on as
                            // detailExtraParam.
                            if (extraParam != null && !TextUtils.isEmpty((String) extraParam.get("scene"))) {
                                String value = (String) extraParam.get("scene");
                                values.extraParam.put("scene", value);
                            }
                            values.detailExtraParam = extraParam;
                            values.mBizParameters = biz;
                            values.mTppParameters = tpp;
                            values.mTopicId = topicId;
                            mCaseLoadMoreVideo.setRequestValues(values);
                        }
                        mShortVideoView.onVideoDetailSuccess(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        try {
                            throwable.printStackTrace();
                            mShortVideoView.onVideoDetailFail();
                        } catch (Exception e) {
                            // ignored: the view may already be gone
                        }
                    }
                });
    }

    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public boolean isNeedLoadMore() {
        // Returns false until a detail request has succeeded once, because the load-more case does
        // not exist before then.
        if (mCaseLoadMoreVideo == null) {
            return false;
        }
        return mCaseLoadMoreVideo.isNeedLoadMore();
    }

    /**
     * Call only after isNeedLoadMore() returns true, which guarantees the load-more case exists.
     * Each result is appended and reported through onLoadMoreSuccess. A failure is only printed
     * and the view is not told.
     */
    public void loadMore() {
        mCaseLoadMoreVideo.asFlowable().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CaseGetVideoDetail.ResponseValue>() {
                    @Override
                    public void accept(CaseGetVideoDetail.ResponseValue response) throws Exception {
                        ShortVideoDetailInfo data = response.mShortVideoDetailInfo;
                        mShortVideoDetailInfos.add(data);
                        mShortVideoView.onLoadMoreSuccess(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Read once, when the first detail succeeds builds the load-more request. Setting it later
     * does not change that request.
     */
    public void setActivityInfo(ShortVideoActivityInfo pageStartInfo) {
        mActivityInfo = pageStartInfo;
    }

}
