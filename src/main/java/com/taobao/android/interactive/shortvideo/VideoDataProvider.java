/*
 * Loads a short-video feed in pages and fetches each item's detail separately, reporting results
 * to an ILoadDataListener. Both business objects are built with this instance as their callback,
 * and onSuccess and onError tell them apart by the type of the last argument. init must run before
 * loadNextItem, because a start id of zero blocks every list request. The recommendation list only
 * grows. Once a page comes back empty, no further pages are requested, and destroy drops the
 * listener and tears down both business objects.
 */
package com.taobao.android.interactive.shortvideo;

import android.util.Log;

import com.taobao.android.interactive.sdk.business.IRemoteBaseListener;
import com.taobao.android.interactive.shortvideo.base.data.model.RecommendListData;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.business.RecommendListBuiness;
import com.taobao.android.interactive.shortvideo.business.VideoDetailBusiness;
import com.taobao.android.interactive.shortvideo.model.RecommendVideoItem;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 视频界面数据管理类
 */
public class VideoDataProvider implements IRemoteBaseListener {

    private long mStartId;
    private long mTopicId;
    private String mType;
    private String mBizParameters;
    private String mTppParameters;

    /**
     * Page counter. Each list request multiplies it by mLimit to get the offset and then
     * increments it, so offsets run 0, 10, 20 with the default limit of 10.
     */
    private int mRecommendRequestNumber = 0;
    private int mLimit = 10;

    // 短视频推荐列表
    public final ArrayList<RecommendVideoItem> mRecommendList = new ArrayList<RecommendVideoItem>();

    // 短视频详情列表
    public final ArrayList<ShortVideoDetailInfo> mDetailList = new ArrayList<ShortVideoDetailInfo>();

    private VideoDetailBusiness mVideoDetailBusiness;
    private RecommendListBuiness mRecommendListBuiness;
    private ILoadDataListener mLoadDataListener;
    /**
     * Set when a page returns no items and not reset in this class, so every later
     * getRecommendList call does nothing.
     */
    private boolean mNoRecommendData;
    private ShortVideoActivityInfo mActivityInfo;

    public VideoDataProvider(ILoadDataListener loadDataListener, ShortVideoActivityInfo activityInfo) {
        mVideoDetailBusiness = new VideoDetailBusiness(this);
        mRecommendListBuiness = new RecommendListBuiness(this);
        mLoadDataListener = loadDataListener;
        mActivityInfo = activityInfo;
    }

    /**
     * 初始化业务的id和type
     *
     * @param id
     * @param type
     */
    public void init(long id, long topicId, String type, String bizParameters, String tppParameters) {
        mStartId = id;
        mTopicId = topicId;
        mType = type;
        mBizParameters = bizParameters;
        mTppParameters = tppParameters;
    }

    /**
     * 加载短视频详情
     *
     * @param id
     */
    private void getDetail(long id, String type, long topicId) {
        mVideoDetailBusiness.getDetail(id, type, topicId, ShortVideoUtils.getShortVideoUtParamsMap(mActivityInfo));
    }

    /**
     * 加载下一条类型的短视频数据
     *
     * @param id
     */
    public void loadNextItem(long id) {
        Log.i("VideoDataProvider", "loadNextItem id = " + id);
        if (mRecommendList != null && mRecommendList.size() > 0) {
            // If id is not in the list, curIndex stays 0. For list ids [5, 7, 9], id 7 gives index
            // 1 and loads 9, while id 42 falls back to index 0 and loads 7.
            int curIndex = 0;
            for (int i = 0; i < mRecommendList.size(); i++) {
                if (mRecommendList.get(i).id == id) {
                    curIndex = i;
                    break;
                }
            }
            Log.i("VideoDataProvider", "curIndex = " + curIndex);
            // When the current item is the last one, the next page is requested instead of a
            // detail. The page handler in onSuccess then loads the first new item's detail.
            if (curIndex < mRecommendList.size() - 1) {
                curIndex = curIndex + 1;
                RecommendVideoItem item = mRecommendList.get(curIndex);
                // Items flagged visit are skipped without any request or listener callback.
                if (!item.visit) {
                    getDetail(item.id, item.type, mTopicId);
                }
            } else {
                getRecommendList();
            }
        } else {
            getRecommendList();
        }
    }

    /**
     * 加载更多推荐短视频
     */
    private void getRecommendList() {
        Log.i("VideoDataProvider", "getRecommendList --- mStartId = " + mStartId + " m = " + mType);
        // With a zero start id or an exhausted list, no request is sent and the listener hears
        // nothing.
        if (mStartId != 0 && !mNoRecommendData) {
            // The post-increment uses the old counter value: the first call asks for offset
            // 0*10=0, the second for 1*10=10.
            mRecommendListBuiness.getRecommendList(mStartId, mTopicId, mType, mBizParameters, mTppParameters, mRecommendRequestNumber++ * mLimit, mLimit);
        }
    }

    /**
     * 数据加载成功失败的回调监听
     */
    public interface ILoadDataListener {
        void onLoadRecommendSuccess(boolean hasNext);

        void onLoadDetailSuccess(ShortVideoDetailInfo detailInfo);

        void onLoadDetailFail();
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        // System errors take the same path as business errors.
        onError(i, mtopResponse, o);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        if (o instanceof VideoDetailBusiness) {
            Log.i("VideoDataProvider", "VideoDetailBusiness -------onSuccess");
            if (baseOutDo != null && baseOutDo.getData() != null) {
                ShortVideoDetailInfo detailInfo = (ShortVideoDetailInfo) baseOutDo.getData();
                // Copies trackInfo from the recommendation item with the same id. If several items
                // share that id, the last match wins.
                for (int j = 0; j < mRecommendList.size(); j++) {
                    RecommendVideoItem mAuctions = mRecommendList.get(j);
                    if (mAuctions != null && mAuctions.id == detailInfo.id) {
                        detailInfo.trackInfo = mAuctions.trackInfo;
                    }
                }
                if (detailInfo != null && mLoadDataListener != null) {
                    mLoadDataListener.onLoadDetailSuccess(detailInfo);
                }
            }
        } else if (o instanceof RecommendListBuiness) {
            Log.i("VideoDataProvider", "RecommendListBuiness -------onSuccess");
            if (baseOutDo != null && baseOutDo.getData() != null) {
                RecommendListData data = ((RecommendListData) baseOutDo.getData());
                ArrayList<RecommendVideoItem> items = data == null ? null : data.result;
                if (items != null && !items.isEmpty()) {
                    // The new page is appended and its first item's detail is requested at once,
                    // so a detail callback normally follows a list success.
                    mRecommendList.addAll(items);
                    if (items.size() > 0) {
                        getDetail(items.get(0).id, items.get(0).type, mTopicId);
                    }

                    if (mLoadDataListener != null) {
                        mLoadDataListener.onLoadRecommendSuccess(true);
                    }
                } else {
                    // An empty or missing result reports hasNext as false and stops further paging
                    // through mNoRecommendData.
                    if (mLoadDataListener != null) {
                        mLoadDataListener.onLoadRecommendSuccess(false);
                    }
                    mNoRecommendData = true;
                }

            }
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        if (o instanceof VideoDetailBusiness) {
            Log.i("VideoDataProvider", "VideoDetailBusiness -------onError");
            if (mLoadDataListener != null) {
                mLoadDataListener.onLoadDetailFail();
            }
        } else if (o instanceof RecommendListBuiness) {
            // A list failure is only logged and the listener is not told. The page counter was
            // already advanced when the request was sent, so the next request asks for the
            // following offset.
            Log.i("VideoDataProvider", "RecommendListBuiness -------onError");

        }
    }

    public void destroy() {
        // Cleared first, so any response handled after this call reaches no listener.
        mLoadDataListener = null;
        if (mVideoDetailBusiness != null) {
            mVideoDetailBusiness.destroy();
        }
        if (mRecommendListBuiness != null) {
            mRecommendListBuiness.destroy();
        }
    }

}
