/*
 * Builds a ListView-based video timeline and feeds it from network requests in one of two modes,
 * normal or customized, fixed when the controller is constructed. The constructors seed the shared
 * feed list with the entry feed, build the list view and footer, create the adapter and send the
 * first request. From then on onScroll calls sendRequest near the bottom of the list, and
 * sendRequest picks the first, page or recommendation request from isFirstRequest, hasNext and the
 * mode. Responses are parsed into VideoFeed objects, stored in mVideoFeeds and pushed to the
 * adapter, while mRequestPaging and mHasRequestFinish keep a second request from starting while
 * one is in flight or after loading has ended. Scroll callbacks also choose which visible video to
 * highlight or autoplay and, in customized mode, show or hide a bottom view from the computed
 * scroll offset.
 */
package com.taobao.android.interactive.timeline.recommend.viewcontroller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.android.interactive.R;
import com.taobao.android.interactive.timeline.CustomizedTimeLineController;
import com.taobao.android.interactive.timeline.VideoListActivity;
import com.taobao.android.interactive.timeline.recommend.VideoContext;
import com.taobao.android.interactive.timeline.recommend.adapter.VideoListAdapter;
import com.taobao.android.interactive.timeline.recommend.model.CustomizedRecommendRequestModel;
import com.taobao.android.interactive.timeline.recommend.model.CustomizedRequestModel;
import com.taobao.android.interactive.timeline.recommend.model.CustomizedVideoFeed;
import com.taobao.android.interactive.timeline.recommend.model.Item;
import com.taobao.android.interactive.timeline.recommend.model.ItemDetailRecommendData;
import com.taobao.android.interactive.timeline.recommend.model.ItemDetailTimelineResponse;
import com.taobao.android.interactive.timeline.recommend.model.Tag;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.android.interactive.timeline.recommend.util.DevMonitorUtils;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.android.interactive_sdk.utils.NetWork;
import com.taobao.avplayer.DWNetworkAdapter;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.utils.DWLogUtils;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.avplayer.utils.DWViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the scroll listener of the list it creates, and as the network listener for page
 * requests, because sendVideoPageRequest passes this object to the network adapter.
 */
public class VideoListViewController extends BasicController implements AbsListView.OnScrollListener, IDWNetworkListener {

    /**
     * 时间线状态
     */
    public static final int TIMELINE_STATE_NORMAL = 1010; // 正常态
    /**
     * setTimelineState accepts only this value and TIMELINE_STATE_NORMAL; any other value is
     * ignored there.
     */
    public static final int TIMELINE_STATE_CUSTOMIZED = 2010; // 定制态

    /**
     * Static, so it is shared by all instances; only the customized constructor assigns it (10dp
     * in pixels for the activity), and it stays 0 until then. onScroll shows the bottom view above
     * it, hides it below it and does nothing when the offset equals it.
     */
    public static int MIN_Y_VALUE_OF_TRIGGER_BOTTOM_VIEW; // 定制态下 listview 滑动距离超过该值时显示 bottom view，小于该值时隐藏

    //content list
    private ListView mListView;
    //bottom tips view
    private View mFooterView;
    /**
     * Created once in initAdapter; every load hands it the current mVideoFeeds through updateData.
     */
    private VideoListAdapter mAdapter;
    /**
     * Starts at 2 and is sent as pageIndex by sendVideoPageRequest; onSuccess increments it after
     * each non-empty page, so the first page request sends "2" and the next sends "3".
     */
    private int mPageIndex = 2;
    //request finish.
    private boolean mHasRequestFinish;
    //is request paging
    private boolean mRequestPaging;
    //video context
    private VideoContext mVideoContext;
    /**
     * The entry feed; its source type, biz code, content id and extParam build the normal-mode
     * requests, and parseVideoFeedCell copies its biz code and spm fields onto every parsed feed.
     */
    private VideoFeed mVideoFeed;

    //video list
    private LinkedList<VideoFeed> mVideoFeeds = new LinkedList<VideoFeed>();

    //时间线状态：正常态或定制态
    private int mTimelineState = TIMELINE_STATE_NORMAL;

    //用于控制定制页的上滑 bottomView 显示逻辑
    private int mCurrentfirstVisibleItem = 0;
    /**
     * Maps a list position to the height and top that row had while it was the first visible row;
     * only customized-mode onScroll fills it, and getScrollY sums it.
     */
    private SparseArray recordSp = new SparseArray(0);
    /**
     * Notified with the first feed's video source after the normal first load, and by autoPlay
     * before a new video starts.
     */
    private VideoListActivity.ExposurePageCallback mExposurePageCallback;

    //定制态首次数据是否已返回
    private boolean mInitRenderFinished = false;

    /*************
     * 专属点播*
     *************/
    private CustomizedRequestModel mRequestModel;
    /**
     * Receives show, hide and setForeverShow calls for the bottom view from the scroll, layout and
     * load callbacks; each call site checks it for null.
     */
    private CustomizedTimeLineController.BottomViewBehaviorListener mBehaviorListener;
    /**
     * Receives scroll offsets, the centering event and failure notices in customized mode; every
     * call site checks it for null.
     */
    private CustomizedUtils mCustomizedUtils;
    /**
     * parseCustomizedVideoFeeds sets it to the running number of feeds parsed from the latest
     * customized response.
     */
    private int mTotalItemCountWhenRequestSuccess = -1;
    /**
     * Guards the layout-change listener so the first successful customized response registers it
     * only once.
     */
    private boolean mBottomCheckListenerAdded = false;

    /**
     * 是否为首次请求
     */
    private boolean isFirstRequest = true;
    /**
     * 详情初始接口是否还有片段
     * 用于判断存量视频是否全部展示完毕
     * 如果全部展示完毕，则请求推荐接口，展示推荐信息
     */
    private boolean hasNext = true;
    /**
     * Holds false unless a subclass or another class in the package changes it.
     */
    protected boolean hasRecommend = false;
    /**
     * Makes sendRequest issue the recommendation request at most once per controller.
     */
    private boolean hasSendRecommend = false;
    /**
     * Set on touch-scroll start to the screen y of the first visible cover.
     */
    private int lastY = -1;
    /**
     * Stays -1 until the first customized onScroll, so that first call only records the offset and
     * does not show or hide the bottom view.
     */
    private int lastH = -1;

    /**
     * Returns the field itself rather than a copy; because load callbacks can assign a new list to
     * the field, a reference taken earlier may stop reflecting later loads.
     */
    public LinkedList<VideoFeed> getVideoFeeds() {
        return mVideoFeeds;
    }

    /**
     * 曝光上报接口回调
     *
     * @param callback
     */
    public void setExposurePageCallback(VideoListActivity.ExposurePageCallback callback) {
        this.mExposurePageCallback = callback;
    }

    /**
     * 设置网络请求异常回调监听器, 专属点播业务使用
     *
     * @param customizedUtils
     */
    public void setOnNetworkFailureCallback(CustomizedUtils customizedUtils) {
        // Both constructors create the adapter before returning, so calls made after construction
        // always reach the adapter too.
        this.mCustomizedUtils = customizedUtils;
        if (mAdapter != null) {
            mAdapter.setCustomUtils(customizedUtils);
        }
    }

    /**
     * Normal-mode constructor; mTimelineState keeps its default TIMELINE_STATE_NORMAL, so the
     * normal footer and the normal request path are used.
     */
    public VideoListViewController(VideoContext videoContext, String namespace, VideoFeed videoFeed) {
        mVideoContext = videoContext;
        mVideoFeed = videoFeed;
        // VideoContext and this controller now refer to the same list object, so feeds appended to
        // it are visible through the context.
        mVideoContext.mDataList = mVideoFeeds;
        //将第一个视频添加在列表中
        if (videoFeed != null) {
            // Seeding the list with the entry feed lets the adapter show it before any response
            // arrives.
            mVideoFeeds.add(videoFeed);
        }
        // The order matters: initView creates the list view and footer that initAdapter attaches
        // the adapter to, and initData sends the first request through sendRequest.
        initView();
        initAdapter();
        initData();
        // initData's sendRequest has already set this flag to false; setting it back means the
        // next sendRequest call again takes the first-request branch, whose in-flight guard stops
        // a second send while the first request is pending.
        isFirstRequest = true;
    }

    /**
     * Customized-mode constructor; the state and request model are assigned before initView and
     * initData, because initView picks the footer layout from the state and initData sends the
     * request built from the model.
     */
    public VideoListViewController(VideoContext videoContext, String namespace, VideoFeed videoFeed, int TIMELINE_STATE,
                                   CustomizedRequestModel requestModel, @Nullable CustomizedUtils customizedUtils) {
        mTimelineState = TIMELINE_STATE;
        mRequestModel = requestModel;
        mVideoContext = videoContext;
        mVideoFeed = videoFeed;
        mVideoContext.mDataList = mVideoFeeds;
        // May be null; unlike setOnNetworkFailureCallback, this assignment is not passed on to the
        // adapter.
        mCustomizedUtils = customizedUtils;
        //将第一个视频添加在列表中
        if (videoFeed != null) {
            mVideoFeeds.add(videoFeed);
        }
        initView();
        initAdapter();
        initData();
        isFirstRequest = true;

        // Assigned after the first request has been sent; onScroll reads it when comparing the
        // scroll offset.
        MIN_Y_VALUE_OF_TRIGGER_BOTTOM_VIEW = DWViewUtil.dip2px(mVideoContext.mActivity, 10.0F);
    }

    /**
     * The footer is already added in initView when setAdapter runs here; the adapter also receives
     * the entry feed.
     */
    private void initAdapter() {
        mAdapter = new VideoListAdapter(mVideoContext, mVideoFeed);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Changing the state after construction does not change the footer that initView already
     * inflated.
     */
    public void setTimelineState(int timelineState) {
        if (timelineState != TIMELINE_STATE_CUSTOMIZED && timelineState != TIMELINE_STATE_NORMAL) {
            return;
        }
        mTimelineState = timelineState;
    }

    /**
     * The first request goes through sendRequest so that isFirstRequest and the mode decide which
     * request is sent.
     */
    @Override
    public void initData() {
        //request first video data
        sendRequest();
    }

    /**
     * Runs before initAdapter in both constructors and reads mTimelineState, so the state must
     * already be set when it is called.
     */
    @Override
    public void initView() {
        mListView = new ListView(mVideoContext.mActivity);
        mListView.setVerticalScrollBarEnabled(false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(params);
        mListView.setDividerHeight(0);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#999999"));
        mListView.setDivider(colorDrawable);
        // A fully transparent selector gives pressed rows no visible highlight.
        mListView.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
        mListView.setOnScrollListener(this);
        // The footer layout depends on the mode: the customized layout holds the view with id
        // customized_timeline_footer that checkWhetherShowBottomForeverOrNot looks for.
        if (mTimelineState == TIMELINE_STATE_NORMAL) {
            // 正常态页脚
            mFooterView = View.inflate(mVideoContext.mActivity, R.layout.ict_timeline_videolist_footer, null);
        } else if (mTimelineState == TIMELINE_STATE_CUSTOMIZED) {
            // 定制态页脚
            mFooterView = View.inflate(mVideoContext.mActivity, R.layout.ict_customized_videolist_footer, null);
        }

        mListView.addFooterView(mFooterView);
        // Hidden until showFinishFooter(true) is called when loading ends, fails or shows several
        // customized feeds.
        mFooterView.setVisibility(View.GONE);
        // Publishing the list view through the context and as mRootView lets other controllers and
        // the host reach it.
        mVideoContext.mListView = mListView;
        mRootView = mListView;
    }

    @Override
    public void refresh(VideoFeed videoFeed) {

    }

    @Override
    public void destroy() {

    }

    /**
     * Requests recommendation data with the model's item id, seller id, page index and page size.
     * On success the whole response body is parsed with fastjson into one ItemDetailRecommendData,
     * wrapped in an otherwise empty VideoFeed and appended after the existing feeds. Parse
     * failures and error responses are only turned into strings, and no paging flag or footer is
     * changed here.
     */
    public void sendDetailRecommendRequest(CustomizedRecommendRequestModel requestModel) {
        DWRequest request = new DWRequest();
        request.apiName = "mtop.taobao.media.detail.recommed";
        request.apiVersion = "1.0";
        // Creates the parameter map only when the request does not already have one.
        if (request.paramMap == null) {
            request.paramMap = new HashMap<String, String>();
        }
        request.paramMap.put("itemId", requestModel.itemId);
        request.paramMap.put("sellerId", requestModel.sellerId);
        request.paramMap.put("pageIndex", requestModel.pageIndex);
        request.paramMap.put("pageSize", requestModel.pageSize);
        DWNetworkAdapter dwNetworkAdapter = new DWNetworkAdapter();
        dwNetworkAdapter.sendRequest(new IDWNetworkListener() {
            @Override
            public void onSuccess(DWResponse response) {
                if (response != null && response.data != null) {
                    try {
                        ItemDetailRecommendData parse = JSON.parseObject(response.data.toString(), ItemDetailRecommendData.class);
                        VideoFeed videoFeed = new VideoFeed();
                        videoFeed.detailRecommendData = parse;
                        // Appending keeps the recommendation entry after every timeline feed
                        // already in the list.
                        mVideoFeeds.add(videoFeed);
                        mAdapter.updateData(mVideoFeeds);
                        mAdapter.notifyDataSetChanged();
                        String s = parse.toString();
                    } catch (Throwable ignore) {
                        String s = ignore.toString();
                    }
                }
            }

            @Override
            public void onError(DWResponse response) {
                String s = response.toString();
            }
        }, request);
    }

    /**
     * 发送获取资源请求
     */
    public void sendCustomizedVideoGetRequest(final CustomizedRequestModel requestModel) {

        //requestModel 为空或不需要请求时，回调失败
        if (requestModel == null || !requestModel.needRequest) {
            // A null model or needRequest set to false sends nothing and reports failure with
            // isMainFeed false.
            if (mCustomizedUtils != null) {
                mCustomizedUtils.onFail(false);
            }
            return;
        }

        /**
         * 通过 mRequestPaging 与 mHasRequestFinish 两个标志位防止重复请求
         */
        if (!mRequestPaging && !mHasRequestFinish) {
            /**
             * 开始统计请求+解析数据的耗时
             */
            DevMonitorUtils.countTimeGap(mVideoContext.mActivity, "requestAndAnalysis");

            // The timer started just above with the key "requestAndAnalysis" is read again with
            // that key in both callbacks, so the committed time covers the request plus parsing.
            DWRequest request = new DWRequest();
            request.apiName = "mtop.taobao.media.detail.timeline.get";
            request.apiVersion = "6.0";
            if (request.paramMap == null) {
                request.paramMap = new HashMap<String, String>();
            }
            request.paramMap.put("itemId", requestModel.itemId);
            request.paramMap.put("sellerId", requestModel.sellerId);
            request.paramMap.put("videoId", requestModel.videoId);
            request.paramMap.put("showExt", "true");
            request.paramMap.put("extraData", requestModel.extraData);
            request.paramMap.put("nodeType", requestModel.nodeType);
            // Only a non-empty all-digit bitmap is sent as given: "12" stays "12", while "" or
            // "a1" becomes "0".
            if (!TextUtils.isEmpty(requestModel.bitmap) && TextUtils.isDigitsOnly(requestModel.bitmap)) {
                request.paramMap.put("bitmap", requestModel.bitmap);
            } else {
                request.paramMap.put("bitmap", "0");
            }

            DWNetworkAdapter dwNetworkAdapter = new DWNetworkAdapter();
            dwNetworkAdapter.sendRequest(new IDWNetworkListener() {
                @Override
                public void onSuccess(DWResponse response) {
                    if (response != null && response.data != null) {
                        // Set on any non-null response, even an empty one, which lets
                        // customized-mode onScroll start paging requests.
                        mInitRenderFinished = true;
                        try {
                            JSONObject data = response.data;
                            // Besides returning feeds, the parse sets hasNext from doRecommend and
                            // copies nextNodeType into mRequestModel.nodeType for the next
                            // request.
                            LinkedList<VideoFeed> resultFeeds = parseCustomizedVideoFeeds(data);
                            if (resultFeeds == null || resultFeeds.size() <= 0) {
                                // An empty result ends customized loading; the return skips the
                                // layout listener, timing commit and loadSucceed below, while the
                                // finally block still clears mRequestPaging.
                                mHasRequestFinish = true;
                                return;
                            } else {

                                //clear Array list
                                if (mVideoFeeds.size() == 1) {
                                    // When the list holds only the seeded entry feed, the response
                                    // list replaces it as a new object; otherwise the new feeds
                                    // are appended as the next page.
                                    mVideoFeeds = resultFeeds;
                                } else {
                                    mVideoFeeds.addAll(resultFeeds);
                                }
                                /****************
                                 * 定制页，设置第一个视频的商品标题、价格、销量信息
                                 *****************/
                                mVideoFeeds.get(0).item = new CustomizedVideoFeed.Item();
                                // Runs on every successful response, so the first feed of the
                                // whole list gets a fresh item carrying the model's price, sold
                                // quantity and title, even on later pages.
                                mVideoFeeds.get(0).item.price = requestModel.price;
                                mVideoFeeds.get(0).item.totalSoldQuantity = requestModel.totalSoldQuantity;
                                mVideoFeeds.get(0).item.title = requestModel.title;
                                /****************
                                 * 定制页，设置第一个视频居中逻辑
                                 *****************/
                                if (mVideoFeeds.size() == 1 && !"3:4".equals(mRequestModel.ratio)
                                        && mVideoFeeds.get(0) != null && TextUtils.isEmpty(mRequestModel.nodeType)) {
                                    // Reached when the list holds exactly one feed, the model
                                    // ratio is not "3:4" and the node type (just updated by the
                                    // parse) is empty. The single feed is centered, the adapter
                                    // gets the list without notifyDataSetChanged, and the bottom
                                    // view is shown permanently. The return skips the footer,
                                    // layout listener, timing commit and loadSucceed.
                                    mVideoFeeds.get(0).centerFlag = true;
                                    mVideoFeeds.get(0).firstNotXiDingFlag = false;
                                    mAdapter.updateData(mVideoFeeds);
                                    if (mCustomizedUtils != null) {
                                        mCustomizedUtils.onCenter(mVideoFeeds.get(0));
                                    }
                                    if (mBehaviorListener != null) {
                                        mBehaviorListener.setForeverShow(true);
                                        mBehaviorListener.show();
                                    }
                                    return;
                                }

                                if (resultFeeds.size() > 1) {
                                    // The footer appears only when this response alone produced
                                    // more than one feed: three fragments show it, while one
                                    // fragment added to a longer list does not.
                                    showFinishFooter(true);
                                }
                                mAdapter.updateData(mVideoFeeds);
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // Any parse or update exception shows the footer and logs the message;
                            // stack traces are printed only in debuggable builds.
                            showFinishFooter(true);
                            if (DWSystemUtils.isApkDebuggable()) {
                                e.printStackTrace();
                            }
                            DWLogUtils.e("[VideoListViewController]onSuccess >>> " + e.getMessage());
                        } finally {
                            // Runs on every path through the try block, including the early
                            // returns, so later requests are not blocked by a stale flag.
                            mRequestPaging = false;
                        }

                        //check whether showed bottom view all the time
                        if (!mBottomCheckListenerAdded) {
                            // From now on every layout change of the list re-checks whether the
                            // bottom view should stay visible for good.
                            mBottomCheckListenerAdded = true;
                            mListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                @Override
                                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                    checkWhetherShowBottomForeverOrNot();
                                }
                            });
                        }

                        /**
                         * 上报请求+解析数据的总耗时
                         */
                        int macpTime = DevMonitorUtils.countTimeGap(mVideoContext.mActivity, "requestAndAnalysis");
                        // Only a non-zero measured gap is committed as performance data.
                        if (macpTime != 0) {
                            DevMonitorUtils.commitPerformanceData(macpTime); //上报总 rt
                        }

                        // Marks the load finished for the context; the early returns above never
                        // reach this line.
                        mVideoContext.loadSucceed = true;
                    }
                }

                @Override
                public void onError(DWResponse response) {
                    // A failed customized request ends loading for this controller, because
                    // mHasRequestFinish is never cleared.
                    mRequestPaging = false;
                    mHasRequestFinish = true;
                    // Only a main-node request, whose node type is "" or "main", reports failure
                    // with isMainFeed true; other node types fail without a callback.
                    if (mRequestModel != null && ("".equals(mRequestModel.nodeType) || "main".equals(mRequestModel.nodeType)) && mCustomizedUtils != null) {
                        mCustomizedUtils.onFail(true);
                    }
                    int macpTime = DevMonitorUtils.countTimeGap(mVideoContext.mActivity, "requestAndAnalysis");
                    if (macpTime != 0) {
                        DevMonitorUtils.commitPerformanceData(macpTime); //上报总 rt
                    }

                    // loadSucceed is set here as well, so the context sees the load as finished
                    // after an error too.
                    mVideoContext.loadSucceed = true;
                }
            }, request);
            mRequestPaging = true;
        }
    }

    /**
     * @Description 请求详情推荐数据
     */
    private void sendGetRecommendRequest() {
        // Needs mRequestModel to be set; it always asks for the first page, "0", with ten entries.
        CustomizedRecommendRequestModel requestModel = new CustomizedRecommendRequestModel();
        requestModel.itemId = mRequestModel.itemId;
        requestModel.sellerId = mRequestModel.sellerId;
        requestModel.pageIndex = "0";
        requestModel.pageSize = "10";
        sendDetailRecommendRequest(requestModel);
    }


    /**
     * 发送获取资源请求
     */
    public void sendVideoGetRequest() {
        /**
         * 检查请求二次发送标志位，保证业务不会阻塞以及二次请求
         *
         */
        if (!mRequestPaging && !mHasRequestFinish) {
            // Normal-mode first request; the same guard as the page request blocks it while a
            // request is in flight or after loading has ended.
            DWRequest request = new DWRequest();
            request.apiName = "mtop.taobao.media.timeline.content.get";
            request.apiVersion = "1.0";
            if (request.paramMap == null) {
                request.paramMap = new HashMap<String, String>();
            }
            // The entry feed's source type takes priority, and its biz code is sent only when the
            // source type is empty.
            if (TextUtils.isEmpty(mVideoFeed.mSourceType)) {
                request.paramMap.put("sourceType", mVideoFeed.mBizCode);
            } else {
                request.paramMap.put("sourceType", mVideoFeed.mSourceType);
            }
            request.paramMap.put("contentId", mVideoFeed.mFId);
            request.paramMap.put("timelineVersion", "1");
            request.paramMap.put("extParams", mVideoFeed.extParam);

            DWNetworkAdapter dwNetworkAdapter = new DWNetworkAdapter();
            dwNetworkAdapter.sendRequest(new IDWNetworkListener() {
                @Override
                public void onSuccess(DWResponse response) {
                    if (response != null && response.data != null) {
                        try {
                            JSONObject data = response.data;
                            // The top-level object becomes the main feed, followed by one feed for
                            // each entry in data.recommendItems.
                            LinkedList<VideoFeed> resultFeeds = parseVideoFeeds(data);
                            if (resultFeeds == null || resultFeeds.size() <= 0) {
                                // No feeds means the timeline ends here, and the footer is shown
                                // at once.
                                mHasRequestFinish = true;
                                showFinishFooter(true);
                                return;
                            } else {
                                // The parsed list replaces the seeded list as a new object; the
                                // entry feed's video id was copied into the main feed during
                                // parsing.
                                mVideoFeeds = resultFeeds;
                                if (mVideoFeed != null && mVideoFeeds != null && mVideoFeeds.get(0) != null && !TextUtils.isEmpty(mVideoFeeds.get(0).mInteractiveId) &&
                                        TextUtils.isEmpty(mVideoFeed.mInteractiveId)) {
                                    VideoFeed videoFeed = mVideoFeeds.get(0);
                                    try {
                                        // Only when the first parsed feed has an interactive id
                                        // and the entry feed does not; a non-numeric id throws
                                        // here and is caught, so nothing is refreshed.
                                        long interactiveId = Long.parseLong(videoFeed.mInteractiveId);
                                        // The video manager is refreshed only while it is at
                                        // position 0, the main feed.
                                        if (mVideoContext.getVideoManager().getCurPos() == 0) {
                                            mVideoContext.getVideoManager().refreshUserId(videoFeed.mUserId);
                                            mVideoContext.getVideoManager().refreshInteractiveId(interactiveId);
                                        }
                                    } catch (Throwable e) {
                                        String s = e.toString();
                                    }
                                }
                                mAdapter.updateData(mVideoFeeds);
                                mAdapter.notifyDataSetChanged();
                                // A successful first load hides the footer so paging can continue
                                // below the list.
                                showFinishFooter(false);
                            }
                        } catch (Exception e) {
                            showFinishFooter(true);
                            if (DWSystemUtils.isApkDebuggable()) {
                                e.printStackTrace();
                            }
                            DWLogUtils.e("[VideoListViewController]onSuccess >>> " + e.getMessage());
                        } finally {
                            mRequestPaging = false;
                        }
                        // Runs after the try block, so it also fires after a caught exception, but
                        // not after the empty-result return.
                        if (mExposurePageCallback != null && mVideoFeeds != null && mVideoFeeds.size() > 0 && mVideoFeeds.get(0) != null) {
                            mExposurePageCallback.callback(mVideoFeeds.get(0).mVideoSource);
                        }
                        // Only in customized mode does this end paging, making the next
                        // sendRequest go to the recommendation branch.
                        if (mTimelineState == TIMELINE_STATE_CUSTOMIZED) {
                            hasNext = false;
                        }
                    }
                }

                @Override
                public void onError(DWResponse response) {
                    // A failed first request clears the in-flight flag but also ends loading, so
                    // no further normal request is sent.
                    mRequestPaging = false;
                    mHasRequestFinish = true;

                    showFinishFooter(true);
                }
            }, request);
            mRequestPaging = true;
        }
    }

    public void setBehaviorListener(CustomizedTimeLineController.BottomViewBehaviorListener behaviorListener) {
        mBehaviorListener = behaviorListener;
    }

    /**
     * 设置 requestModel, 与以上请求数据方法配套
     *
     * @param requestModel
     */
    public void setRequestModel(CustomizedRequestModel requestModel) {
        // sendRequest passes this model to the customized requests, and the parse and transform
        // methods read and update it, so it must be set before the customized constructor or any
        // customized request runs.
        mRequestModel = requestModel;
    }

    /**
     * Chooses the request. Normal mode sends sendVideoGetRequest first, then sendVideoPageRequest
     * while hasNext holds, and only shows the footer once it is false. Customized mode sends
     * sendCustomizedVideoGetRequest both first and while hasNext holds; once it is false, the
     * first call sends one recommendation request and every call shows the footer. hasNext starts
     * true and is updated by page responses and customized parses.
     */
    public void sendRequest() {
        if (isFirstRequest) {
            if (mTimelineState == TIMELINE_STATE_NORMAL) {
                // 主排时间线普通请求
                sendVideoGetRequest();
            } else {
                // 定制化时间线请求
                sendCustomizedVideoGetRequest(mRequestModel);
            }
            // Cleared even when the chosen request was skipped by its own in-flight guard.
            isFirstRequest = false;
        } else {
            if (hasNext) {
                if (mTimelineState == TIMELINE_STATE_NORMAL) {
                    // 正常态翻页
                    sendVideoPageRequest();
                } else {
                    // 定制态翻页
                    sendCustomizedVideoGetRequest(mRequestModel);
                }
            } else {
                if (mTimelineState == TIMELINE_STATE_CUSTOMIZED && !hasSendRecommend) {
                    hasSendRecommend = true;
                    sendGetRecommendRequest();
                }
                // Reached on every call once hasNext is false, including the call that sends the
                // recommendation request.
                showFinishFooter(true);
            }
        }
    }

    /**
     * 发送翻页请求
     */
    public void sendVideoPageRequest() {
        /**
         * 检查请求二次发送标志位，保证业务不会阻塞以及二次请求
         */
        if (!mRequestPaging && !mHasRequestFinish) {
            // Sends the same parameters as the first request plus a cursor and paging fields; the
            // response arrives in this class's onSuccess and onError.
            DWRequest request = new DWRequest();
            request.apiName = "mtop.taobao.media.timeline.content.page";
            request.apiVersion = "1.0";
            if (request.paramMap == null) {
                request.paramMap = new HashMap<String, String>();
            }
            if (TextUtils.isEmpty(mVideoFeed.mSourceType)) {
                request.paramMap.put("sourceType", mVideoFeed.mBizCode);
            } else {
                request.paramMap.put("sourceType", mVideoFeed.mSourceType);
            }
            request.paramMap.put("contentId", mVideoFeed.mFId);
            request.paramMap.put("timelineVersion", "1");
            request.paramMap.put("extParams", mVideoFeed.extParam);
            // The last feed's timestamp serves as the paging cursor; LinkedList.getLast throws on
            // an empty list, so the list must hold at least one feed.
            request.paramMap.put("timestamp", "" + mVideoFeeds.getLast().timestamp);
            request.paramMap.put("pageSize", "10");
            request.paramMap.put("pageIndex", String.valueOf(mPageIndex));
            DWNetworkAdapter dwNetworkAdapter = new DWNetworkAdapter();
            // Passing this object means the class-level onSuccess and onError handle page
            // responses.
            dwNetworkAdapter.sendRequest(this, request);
            mRequestPaging = true;
        }
    }

    /**
     * Handles page responses from sendVideoPageRequest: it updates hasNext, parses each entry of
     * the data array, appends the feeds and refreshes the adapter.
     */
    @Override
    public void onSuccess(DWResponse response) {
        if (response != null && response.data != null) {
            mInitRenderFinished = true;
            try {
                JSONObject data = response.data;
                // optBoolean returns false when the key is missing, so a response without hasNext
                // stops further page requests.
                hasNext = data.optBoolean("hasNext");
                // getJSONArray throws when data is missing or not an array; the catch below then
                // shows the footer.
                JSONArray array = data.getJSONArray("data");
                int length = array.length();
                // An empty array ends loading and shows the footer without touching the list.
                if (array == null || array.length() == 0) {
                    mHasRequestFinish = true;
                    showFinishFooter(true);
                } else {
                    for (int i = 0; i < length; i++) {
                        VideoFeed videoFeed = parseVideoFeedCell(array.getJSONObject(i));
                        if (videoFeed != null) {
                            // Each parsed feed is appended after the existing ones; a null cell
                            // result is skipped.
                            mVideoFeeds.add(videoFeed);
                        }
                    }
                    // After at least one append the list is non-empty, so the page index moves on
                    // for the next request.
                    if (mVideoFeeds.size() > 0) {
                        mPageIndex++;
                    }
                    mAdapter.updateData(mVideoFeeds);
                    mAdapter.notifyDataSetChanged();
                    showFinishFooter(false);
                }
            } catch (Exception e) {
                showFinishFooter(true);
                if (DWSystemUtils.isApkDebuggable()) {
                    e.printStackTrace();
                }
                DWLogUtils.e("[VideoListViewController]onSuccess >>> " + e.getMessage());
            } finally {
                // The finally block clears the in-flight flag on both the success and the
                // exception path.
                mRequestPaging = false;
            }
        }
    }


    /**
     * Only switches between GONE and VISIBLE, and leaves any other visibility untouched; initView
     * must have created the footer first.
     */
    private void showFinishFooter(boolean show) {
        if (show) {
            if (mFooterView.getVisibility() == View.GONE) {
                mFooterView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mFooterView.getVisibility() == View.VISIBLE) {
                mFooterView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(DWResponse response) {
        // Any page error ends loading for good and shows the footer.
        mRequestPaging = false;
        mHasRequestFinish = true;
        showFinishFooter(true);
    }

    /**
     * 当前是否为 4G 网络
     *
     * @param context
     * @return 是否为 4G 网络
     */
    public static boolean is4G(Context context) {
        try {
            // Any exception in the lookup, including a non-ConnectivityManager service, is caught
            // and gives false.
            ConnectivityManager cm = (ConnectivityManager) (context.getSystemService(Context.CONNECTIVITY_SERVICE));
            // The active network info is fetched through a wrapper call that takes the
            // ConnectivityManager, rather than by calling the manager directly.
            NetworkInfo networkInfo = com.alibaba.wireless.security.aopsdk.replace.android.net.ConnectivityManager.getActiveNetworkInfo(cm);
            // 非已连接的移动网络
            if (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_MOBILE
                    || !networkInfo.isConnected()) {
                // Only a connected network of type TYPE_MOBILE can count; no active network or a
                // Wi-Fi one gives false.
                return false;
            }
            // 子类型 13 或 19 视为 4G
            switch (networkInfo.getSubtype()) {
                case 13:
                    return true;
            }
            if (19 == networkInfo.getSubtype()) {
                return true;
            }
        } catch (Throwable t) {
            // Errors are logged and the method falls through to false.
            DWLogUtils.e("get network type error");
        }
        return false;
    }

    /**
     * When scrolling stops, walks the visible rows to start one video. A row is in range when its
     * cover top y is at least -0.33 of its height and its bottom is at most 1.25 screen heights.
     * With a 2000px screen and a 1000px cover, y = -300 is in range, while y = -400 is not. The
     * walk stops at the first row without a cover view, and at most one of the return paths starts
     * playback.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (DWSystemUtils.isApkDebuggable()) {
            DWLogUtils.d("[VideoListViewController] onScrollStateChanged >>> scrollState:" + scrollState);
        }
        if (mVideoContext == null || mVideoContext.mActivity == null) {
            return;
        }
        // Network type is worked out once per state change and passed to every autoplay call
        // below.
        String netType = NetWork.getNetConnType(mVideoContext.mActivity);
        boolean isWifi = TextUtils.equals(netType, "wifi");
        boolean is4G = is4G(mVideoContext.mActivity);
        switch (scrollState) {
            case SCROLL_STATE_IDLE: {
                //处理自动播放逻辑
                int firstVisiblePosition = view.getFirstVisiblePosition();
                int lastVisiblePosition = view.getLastVisiblePosition();
                for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                    VideoFeedController viewController = mVideoContext.getFeedController(i);
                    View coverView = null;
                    if (viewController != null && viewController.getVideoController() != null) {
                        coverView = viewController.getVideoController().getCoverView();
                    }
                    if (coverView == null) {
                        break;
                    }
                    // Uses the cover's declared layout height, not its measured height, in every
                    // range check.
                    int viewHeight = coverView.getLayoutParams().height;
                    int[] position = new int[2];
                    coverView.getLocationOnScreen(position);
                    int y = position[1];

                    if (DWSystemUtils.isApkDebuggable()) {
                        DWLogUtils.d("[VideoListViewController] onScrollStateChanged >>> hasNoPlayVideo = " + viewController.getVideoController().hasNoPlayVideo() + ", y = " + y + ", viewHeight = " + viewHeight);
                    }
                    // List position 0 in range is autoplayed without checking whether it already
                    // plays, and the loop goes on to the next row.
                    if (i == 0 &&  y >= -(viewHeight * 0.33) && (y + viewHeight) <= (DWViewUtil.getScreenHeight() * 1.25)) {
                        mVideoContext.getVideoManager().autoPlayVideo(viewController.getVideoController(), viewHeight, isWifi, is4G);
                    } else {
                        /**
                         * 露出足够时自动播放
                         */
                        if (viewController.getVideoController().hasNoPlayVideo() &&
                                (y + viewHeight) <= (DWViewUtil.getScreenHeight() * 1.25) && y >= -(viewHeight * 0.33)) {
                            if (DWSystemUtils.isApkDebuggable()) {
                                DWLogUtils.d("[VideoListViewController] nScrollStateChanged >>> video start play");
                            }
                            mVideoContext.getVideoManager().autoPlayVideo(viewController.getVideoController(), viewHeight, isWifi, is4G);
                            // The first non-playing row in range starts playing and ends the
                            // handler.
                            return;
                        } else if (viewController.getVideoController().hasNoPlayVideo() && viewHeight >= DWViewUtil.getScreenHeight() - 100) {
                            //接近全屏高度的视频，至少露出一半
                            if (Math.abs(y) <= viewHeight * 0.5) {
                                if (DWSystemUtils.isApkDebuggable()) {
                                    DWLogUtils.d("[VideoListViewController] onScrollStateChanged >>> video start play");
                                }
                                // A cover close to full screen, within 100px of the screen height,
                                // is started once at most half of it is off screen, and the bottom
                                // view is shown as well.
                                if(mBehaviorListener!=null) {
                                    mBehaviorListener.show();
                                }
                                mVideoContext.getVideoManager().autoPlayVideo(viewController.getVideoController(), viewHeight, isWifi, is4G);
                                return;
                            }
                        } else {
                            if (DWSystemUtils.isApkDebuggable()) {
                                DWLogUtils.d("[VideoListViewController] onScrollStateChanged >>> video do nothing ");
                            }
                        }
                    }
                    // Last-resort case: if the last visible row with a cover still has no playing
                    // video, it is started and the bottom view shown, so at least one video plays
                    // after the scroll stops.
                    if(viewController.getVideoController().hasNoPlayVideo() && i == view.getLastVisiblePosition()){
                        //处理视频都没有触发播放逻辑，打底方案。
                        if (DWSystemUtils.isApkDebuggable()) {
                            DWLogUtils.d("[VideoListViewController] onScrollStateChanged >>> video start play[处理视频都没有触发播放逻辑，打底方案]");
                        }
                        if(mBehaviorListener!=null) {
                            mBehaviorListener.show();
                        }
                        mVideoContext.getVideoManager().autoPlayVideo(viewController.getVideoController(), viewHeight, isWifi, is4G);
                        return;
                    }
                }
                break;
            }
            // When a touch scroll starts, only the first visible cover's y is kept; the walk still
            // stops at the first row without a cover.
            case SCROLL_STATE_TOUCH_SCROLL: {
                //记录第一个可见视频的 Y 坐标
                int firstVisiblePosition = view.getFirstVisiblePosition();
                int lastVisiblePosition = view.getLastVisiblePosition();
                for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                    VideoFeedController viewController = mVideoContext.getFeedController(i);
                    View coverView = null;
                    if (viewController != null && viewController.getVideoController() != null) {
                        coverView = viewController.getVideoController().getCoverView();
                    }
                    if (coverView == null) {
                        break;
                    }
                    int viewHeight = coverView.getLayoutParams().height;
                    int[] position = new int[2];
                    coverView.getLocationOnScreen(position);
                    int y = position[1];

                    if (i == firstVisiblePosition) {
                        lastY = y;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
    * @Description 通知有新视频播放后进入自动播放
    */
    public void autoPlay(VideoController videoController,int viewHeight,boolean isWifi,boolean is4G){
        //通知新视频开始播放
        if(mExposurePageCallback!=null) {
            // Unlike the direct autoPlayVideo calls in onScrollStateChanged, this path tells the
            // exposure callback that a new video is starting.
            mExposurePageCallback.callbackWhenNewVideoPlay();
        }
        //自动播放
        mVideoContext.getVideoManager().autoPlayVideo(videoController, viewHeight, isWifi, is4G);
    }

    /**
     * 最后可见项为第二项且是底部 footer 时，让 bottom view 一直显示
     */
    public void checkWhetherShowBottomForeverOrNot() {
        // Last visible position 1, with child 1 being the customized footer, means the list shows
        // only one feed and the footer; the bottom view is then shown for good. This runs on every
        // layout change once the first customized response has registered the listener.
        int lastVisiblePosition = mListView.getLastVisiblePosition();
        if (lastVisiblePosition == 1 && mListView.getChildAt(lastVisiblePosition) != null
                && mListView.getChildAt(lastVisiblePosition).getId() == R.id.customized_timeline_footer
                && mBehaviorListener != null) {
            mBehaviorListener.setForeverShow(true);
            mBehaviorListener.show();
            return;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (DWSystemUtils.isApkDebuggable()) {
            DWLogUtils.d("[VideoListViewController] onScroll >>> firstVisibleItem : " + firstVisibleItem + ", visibleItemCount : " + visibleItemCount + ", totalItemCount : " + totalItemCount);
        }
        if (mVideoContext == null) {
            return;
        }
        // Every registered video controller gets the raw scroll values, whether or not its row is
        // visible.
        Map<Integer, VideoFeedController> videoControllers = mVideoContext.getVideoControlls();
        for (Map.Entry<Integer, VideoFeedController> mapItem : videoControllers.entrySet()) {
            VideoFeedController item = mapItem.getValue();
            if (item == null) {
                continue;
            }
            VideoController videoController = item.getVideoController();
            if (videoController != null) {
                videoController.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
        // Stored for getScrollY, which sums the rows above this position.
        mCurrentfirstVisibleItem = firstVisibleItem;
        View firstView = view.getChildAt(0);
        if (mTimelineState == TIMELINE_STATE_CUSTOMIZED && firstView != null) {
            //定制态上滑显示浮层
            ItemRecord recordItem = (ItemRecord) recordSp.get(firstVisibleItem);
            if (null == recordItem) {
                recordItem = new ItemRecord();
            }
            recordItem.height = firstView.getHeight();
            recordItem.top = firstView.getTop();
            recordSp.append(firstVisibleItem, recordItem);
            int h = getScrollY();
            if (mCustomizedUtils != null) {
                mCustomizedUtils.onScroll(firstVisibleItem, h);
            }
            // The bottom view follows the offset only from the second call onward (lastH is -1
            // before); an offset equal to the threshold leaves it as it is.
            if (mBehaviorListener != null && lastH != -1) {
                if (h > MIN_Y_VALUE_OF_TRIGGER_BOTTOM_VIEW) {
                    mBehaviorListener.show();
                } else if (h < MIN_Y_VALUE_OF_TRIGGER_BOTTOM_VIEW) {
                    mBehaviorListener.hide();
                }
            }
            lastH = h;
        }

        int lastVisiblePosition = mListView.getLastVisiblePosition();
        //找出第一个满足可见条件的视频并点亮
        VideoFeedController visibleViewController = null;
        // Picks one row to highlight: the first whose cover is in range, or failing that a
        // near-full-screen cover at least half visible, or the last visible row. The loop stops at
        // the first row without a cover, so nothing is highlighted when the first visible row has
        // none.
        for (int i = firstVisibleItem; i <= lastVisiblePosition; i++) {
            VideoFeedController viewController = mVideoContext.getFeedController(i);
            View coverView = null;
            if (viewController != null && viewController.getVideoController() != null) {
                coverView = viewController.getVideoController().getCoverView();
            }
            if (coverView == null) {
                break;
            }
            int viewHeight = coverView.getLayoutParams().height;
            int[] position = new int[2];
            coverView.getLocationOnScreen(position);

            int y = position[1];
            if (visibleViewController == null) {
                boolean inRange = y + viewHeight <= (DWViewUtil.getScreenHeight() * 1.25) && y >= -(viewHeight * 0.33);
                boolean fallback;
                if (viewHeight >= DWViewUtil.getScreenHeight() - 100) {
                    //接近全屏高度的视频，至少露出一半
                    fallback = Math.abs(y) <= viewHeight * 0.5;
                } else {
                    fallback = i == lastVisiblePosition;
                }
                if (inRange || fallback) {
                    visibleViewController = viewController;
                }
            }
        }

        if (visibleViewController != null) {
            mVideoContext.getVideoManager().turnOnLight(visibleViewController);
        }

        //滑动到接近底部时请求下一页；定制态需等首次数据返回后才请求
        if ((mTimelineState == TIMELINE_STATE_NORMAL || mInitRenderFinished) && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            sendRequest();
        }
    }

    /**
     * 解析定制态时间线数据
     *
     * @param object
     * @return
     */
    private LinkedList<VideoFeed> parseCustomizedVideoFeeds(JSONObject object) {
        // A null object or a null fastjson parse gives an empty list; any exception is printed and
        // whatever feeds were gathered so far are returned.
        LinkedList<VideoFeed> videoFeeds = new LinkedList<>();
        if (object == null) return videoFeeds;
        try {
            ItemDetailTimelineResponse theDataWeNeedInfo = JSON.parseObject(object.toString(), ItemDetailTimelineResponse.class);
            if (theDataWeNeedInfo == null) {
                return new LinkedList<>();
            }

            /**
             * doRecommend 为 true 时不再翻页，改为请求推荐数据
             */
            hasNext = !theDataWeNeedInfo.doRecommend;
            // The next customized request sends this node type, and the centering and failure
            // checks read it as well.
            mRequestModel.nodeType = theDataWeNeedInfo.nextNodeType;
            List<CustomizedVideoFeed> list = theDataWeNeedInfo.data;
            // Each section becomes one VideoFeed per fragment, in order; sections without
            // fragments add nothing.
            for (CustomizedVideoFeed item : list) {
                //TransFormStyle
                List<VideoFeed> videoFeeds1 = transformToVideoFeedStyle(item, theDataWeNeedInfo.timestamp, theDataWeNeedInfo.ucm);
                if (videoFeeds1 != null) {
                    videoFeeds.addAll(videoFeeds1);
                    mTotalItemCountWhenRequestSuccess = videoFeeds.size();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return videoFeeds;
    }

    /**
     * @param feed
     * @param timestamp
     * @return
     * @Description 将定制态数据转换为 VideoFeed
     */
    private List<VideoFeed> transformToVideoFeedStyle(CustomizedVideoFeed feed, long timestamp, String ucm) {
        // Returns null when the section or its fragment list is null or empty, and the caller
        // skips it. Each fragment becomes a customized-flagged VideoFeed carrying the response
        // timestamp and ucm plus the model's item and seller ids; a section with three fragments
        // gives three feeds, and only the first gets the section title.
        if (feed != null && feed.fragments != null && feed.fragments.size() != 0) {
            List<VideoFeed> transedData = new ArrayList<>();
            List<CustomizedVideoFeed.Fragment> fragments = feed.fragments;
            for (CustomizedVideoFeed.Fragment fragment : fragments) {
                VideoFeed theFragment = new VideoFeed();
                if (fragment.video != null) {
                    theFragment.mCoverUrl = fragment.video.coverUrl;
                    theFragment.mVUrl = fragment.video.videoUrl;
                    theFragment.mVId = fragment.video.videoId;
                    try {
                        // The width and height arrive as strings; an unparsable or null value is
                        // caught and leaves the field at its default.
                        theFragment.mVHeight = Integer.parseInt(fragment.video.videoHeight);
                    } catch (Throwable e) {
                        String s = e.toString();
                    }
                    try {
                        theFragment.mVWidth = Integer.parseInt(fragment.video.videoWidth);
                    } catch (Throwable e) {
                        String s = e.toString();
                    }
                }
                theFragment.timestamp = timestamp;
                theFragment.ucm = ucm;
                theFragment.favor = fragment.favor;
                theFragment.account = fragment.account;
                theFragment.item = fragment.item;
                theFragment.richText = fragment.richText;
                theFragment.playCount = fragment.palyCnt;
                theFragment.mTargetUrl =  fragment.targetUrl;
                theFragment.customizedFlag = true;
                theFragment.itemId = mRequestModel.itemId;
                theFragment.sellerId = mRequestModel.sellerId;
                // Every customized feed gets the same fixed biz code instead of the entry feed's.
                theFragment.mBizCode = "DETAIL_VIDEOFEED"; //设定了 mBizCode
                theFragment.show = fragment.show;
                transedData.add(theFragment);
            }
            // Only the first fragment of a section carries its title.
            if (transedData.size() >= 1) {
                transedData.get(0).sectionTitle = feed.title;
            }
            return transedData;
        } else {
            return null;
        }
    }

    /**
     * 解析返回视频数据列表
     *
     * @param object
     * @return
     */
    private LinkedList<VideoFeed> parseVideoFeeds(JSONObject object) {
        // The main feed is parsed from the whole response object and given the entry feed's video
        // id; feeds from data.recommendItems follow it in order. Null array entries are skipped.
        LinkedList<VideoFeed> videoFeeds = new LinkedList<>();
        VideoFeed mainFeed = parseVideoFeedCell(object);
        mainFeed.mVId = mVideoFeed.mVId;
        videoFeeds.add(mainFeed);
        JSONObject data = object.optJSONObject("data");
        if (data != null) {
            JSONArray jsonArray = data.optJSONArray("recommendItems");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject theObj = jsonArray.optJSONObject(i);
                    if (theObj != null) {
                        VideoFeed videoFeed = parseVideoFeedCell(theObj);
                        videoFeeds.add(videoFeed);
                    }
                }
            }
        }
        return videoFeeds;
    }

    /**
     * 解析单个视频 feed 数据
     *
     * @param object
     * @return
     */
    private VideoFeed parseVideoFeedCell(JSONObject object) {
        // Returns null only for null input; otherwise it returns a feed even after an exception,
        // holding whatever was filled before the exception. Missing keys give the opt* defaults:
        // an empty string, 0 or false.
        if (object == null) {
            return null;
        }
        VideoFeed videoFeed = null;
        try {
            videoFeed = new VideoFeed();
            HashMap<String, String> targetUTParam = new HashMap<>();
            // Every parsed feed takes its source id from the entry feed's biz code.
            videoFeed.mSourceId = mVideoFeed.mBizCode;
            videoFeed.timestamp = object.optLong("timestamp");
            JSONObject dataObject = object.optJSONObject("data");
            // A cell without a data object throws on this line and is caught, leaving a feed with
            // only its source id and timestamp set.
            JSONObject commonObj = dataObject.optJSONObject("common");
            JSONArray topicArray = dataObject.optJSONArray("topic");
            JSONObject richText = dataObject.optJSONObject("richtext");
            JSONObject video = dataObject.optJSONObject("video");
            JSONObject accountObj = dataObject.optJSONObject("account");
            JSONObject interactivesObj = dataObject.optJSONObject("interactives");
            JSONArray tagsArray = dataObject.optJSONArray("tags");
            JSONObject item = dataObject.optJSONObject("item");
            //common element
            if (commonObj != null) {
                videoFeed.mContentId = commonObj.optString("contentId");
                videoFeed.mFId = commonObj.optString("feedId");
                videoFeed.mTrackInfo = commonObj.optString("trackInfo");
                videoFeed.mVideoUid = commonObj.optString("videoUid");
                videoFeed.mRealSourcePageName = commonObj.optString("sourcePageName");
            }
            if (interactivesObj != null) {
                //comment
                JSONObject comment = interactivesObj.optJSONObject("comment");
                if (comment != null) {
                    videoFeed.mVCommentCount = comment.optString("count");
                    videoFeed.mCommentTargetId = comment.optString("targetId");
                    videoFeed.mCommentNamespace = comment.optString("targetNamespace");
                }
                JSONObject favor = interactivesObj.optJSONObject("favour");
                if (favor != null) {
                    videoFeed.mVPraiseCount = favor.optString("count");
                    // The boolean status is stored as "1" or "0"; a missing status gives "0".
                    videoFeed.mVPrasiseState = favor.optBoolean("status") ? "1" : "0";
                    videoFeed.mFavorTargetId = favor.optString("targetId");
                    videoFeed.mFavorNamespace = favor.optString("targetNamespace");
                }
                JSONObject dislike = interactivesObj.optJSONObject("dislike");
                if (dislike != null) {
                    videoFeed.mVDislikeCount = dislike.optString("count");
                    videoFeed.mVDislikeState = dislike.optBoolean("status") ? "1" : "0";
                    videoFeed.mDislikeTargetId = dislike.optString("targetId");
                    videoFeed.mDislikeNamespace = dislike.optString("targetNamespace");
                }

                JSONObject share = interactivesObj.optJSONObject("share");
                if (share != null) {
                    videoFeed.mShareUrl = share.optString("shareUrl");
                    videoFeed.mShareTitle = share.optString("shareTitle");
                    videoFeed.mShareCover = share.optString("shareCover");
                    videoFeed.mShareDescription = share.optString("shareDescription");
                    targetUTParam.put("shareUrl", share.optString("shareUrl"));
                    targetUTParam.put("shareTitle", share.optString("shareTitle"));
                    targetUTParam.put("shareCover", share.optString("shareCover"));
                }
                JSONArray items = interactivesObj.optJSONArray("items");
                // An item list is created only when the array has entries, so feeds without items
                // keep mItemList as the VideoFeed default.
                if (items != null && items.length() > 0) {
                    videoFeed.mItemList = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject theObj = items.optJSONObject(i);
                        if (theObj != null) {
                            Item item1 = new Item();
                            item1.itemId = theObj.optString("itemId");
                            item1.itemName = theObj.optString("title");
                            item1.picUrl = theObj.optString("picUrl");
                            item1.price = theObj.optString("price");
                            item1.promotionPrice = theObj.optString("promotionPrice");
                            item1.targetUrl = theObj.optString("targetUrl");
                            JSONObject promotionInfo = theObj.optJSONObject("promotionInfo");
                            if (promotionInfo != null) {
                                item1.promotionIcon.pic = promotionInfo.optString("pic");
                                item1.promotionIcon.picHeight = promotionInfo.optInt("picHeight");
                                item1.promotionIcon.picWidth = promotionInfo.optInt("picWidth");
                                item1.promotionTitle = promotionInfo.optString("promotionTitle");
                            }
                            JSONObject promotionPic = theObj.optJSONObject("promotionPic");
                            if (promotionPic != null) {
                                item1.promotionPic = promotionPic.optString("pic");
                                item1.promotionPicWidth = promotionPic.optString("picWidth");
                                item1.promotionPicHeight = promotionPic.optString("picHeight");
                            }
                            JSONObject taokeInfo = theObj.optJSONObject("taokeInfo");
                            if (taokeInfo != null) {
                                item1.bizType = taokeInfo.optString("bizType");
                                item1.sourceId = taokeInfo.optString("sourceId");
                                item1.sourceType = taokeInfo.optString("sourceType");
                            }
                            videoFeed.mItemList.add(item1);
                        }
                    }
                }
            }
            if (item != null) {
                videoFeed.mItem = new Item();
                videoFeed.mItem.itemId = item.optString("itemId");
                videoFeed.mItem.itemName = item.optString("title");
                videoFeed.mItem.picUrl = item.optString("picUrl");
                videoFeed.mItem.price = item.optString("price");
                videoFeed.mItem.promotionPrice = item.optString("promotionPrice");
                videoFeed.mItem.targetUrl = item.optString("targetUrl");
                JSONObject promotionInfo = item.optJSONObject("promotionInfo");
                if (promotionInfo != null) {
                    videoFeed.mItem.promotionIcon.pic = promotionInfo.optString("pic");
                    videoFeed.mItem.promotionIcon.picHeight = promotionInfo.optInt("picHeight");
                    videoFeed.mItem.promotionIcon.picWidth = promotionInfo.optInt("picWidth");
                    videoFeed.mItem.promotionTitle = promotionInfo.optString("promotionTitle");
                }
            }
            if (tagsArray != null && tagsArray.length() > 0) {
                videoFeed.mTagList = new ArrayList<>();
                for (int i = 0; i < tagsArray.length(); i++) {
                    JSONObject theObj = tagsArray.optJSONObject(i);
                    if (theObj != null) {
                        Tag tag = new Tag();
                        tag.tagId = theObj.optString("tagId");
                        tag.tagName = theObj.optString("tagName");
                        tag.tagUrl = theObj.optString("tagUrl");
                        videoFeed.mTagList.add(tag);
                    }
                }
            }
            if (topicArray != null) {
                for (int i = 0; i < topicArray.length(); i++) {
                    JSONObject theObj = topicArray.optJSONObject(i);
                    if (theObj != null) {
                        String type = theObj.optString("type");
                        // Only the first topic whose type string is "6" supplies the topic name
                        // and type; later matches are ignored.
                        if ("6".equals(type)) {
                            videoFeed.mTopicName = theObj.optString("topicName");
                            videoFeed.mTopicType = type;
                            break;
                        }
                    }
                }
            }
            if (richText != null) {
                videoFeed.mRichTextSummary = richText;
                videoFeed.mRichTextTitle = richText.optString("title");
            }
            if (accountObj != null) {
                //用户信息
                videoFeed.mUserId = accountObj.optLong("accountId");
                videoFeed.mUserType = accountObj.optInt("accountType");
                videoFeed.mAccountFollowed = accountObj.optBoolean("followed");
                videoFeed.mVPublisherLogoUrl = accountObj.optString("headPic");
                videoFeed.mVPublisherLogoShape = accountObj.optString("headPicShape");
                videoFeed.mVPublisherNick = accountObj.optString("accountNick");
                videoFeed.mVPublisherTitle = accountObj.optString("title");
                videoFeed.mAccountShopId = accountObj.optLong("shopId");
                videoFeed.mAccountUrl = accountObj.optString("targetUrl");
                JSONObject darenInfoObj = accountObj.optJSONObject("darenInfo");
                if (darenInfoObj != null) {
                    CustomizedVideoFeed.CertPicInfo certPicInfo = new CustomizedVideoFeed.CertPicInfo();
                    certPicInfo.pic = darenInfoObj.optString("pic");
                    certPicInfo.picHeight = darenInfoObj.optInt("picHeight");
                    certPicInfo.picWidth = darenInfoObj.optInt("picWidth");
                    videoFeed.mCertPicInfo = certPicInfo;
                }
            }

            // These fields are always taken from the entry feed, whatever the cell contains.
            videoFeed.mBizCode = mVideoFeed.mBizCode;
            videoFeed.spmUrl = mVideoFeed.spmUrl;
            videoFeed.businessSpm = mVideoFeed.businessSpm;
            videoFeed.mSourcePageName = mVideoFeed.mSourcePageName;
            videoFeed.mAttitudeMode = mVideoFeed.mAttitudeMode;
            if (video != null) {
                //video
                videoFeed.mInteractiveId = video.optString("interactiveVideoId");
                videoFeed.mVId = video.optString("videoId");
                videoFeed.mCoverUrl = video.optString("coverUrl");
                videoFeed.mVUrl = video.optString("videoUrl");
                videoFeed.mVHeight = video.optInt("videoHeight");
                videoFeed.mVWidth = video.optInt("videoWidth");
                videoFeed.mVideoSource = video.optString("source");
                videoFeed.mReportUrl = video.optString("reportUrl");
            }
            if (videoFeed.mUTParam == null) {
                videoFeed.mUTParam = new HashMap<>();
            }
            // The fixed keys are put after this call, so they overwrite any entries with the same
            // keys that it added.
            TrackUtils.updateTimelineUtParams(videoFeed, mVideoFeed.spmUrl);
            videoFeed.mUTParam.put("feed_id", videoFeed.mFId);
            videoFeed.mUTParam.put("account_id", videoFeed.mUserId + "");
            videoFeed.mUTParam.put("auto_play", "true");
            videoFeed.mUTParam.put("page", videoFeed.mBizCode);
            videoFeed.mUTParam.put("product_type", "timeline");
            videoFeed.mUTParam.put("trackInfo", videoFeed.mTrackInfo);
            videoFeed.mUTParam.put("video_uid", videoFeed.mVideoUid);
            videoFeed.mUTParam.put("video_id", videoFeed.mVId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoFeed;
    }

    /**
     * Row geometry captured while the row was the first visible one; getScrollY reads it.
     */
    private class ItemRecord {
        int height = 0;
        int top = 0;
    }

    /**
     * Adds the recorded heights of all positions above the current first visible row and subtracts
     * that row's top, treating missing records as 0. Example: row 0 recorded at 800px high, and
     * row 1 now first visible with top -50, gives 800 - (-50) = 850. With no records at all it
     * returns 0.
     */
    private int getScrollY() {
        int h = 0;
        for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
            ItemRecord record = (ItemRecord) recordSp.get(i);
            if (null != record) {//记录可能不存在，需判空
                h += record.height;
            }
        }
        ItemRecord record = (ItemRecord) recordSp.get(mCurrentfirstVisibleItem);
        if (null == record) {
            record = new ItemRecord();
        }
        return h - record.top;
    }


    /**
     * @Description 定制态列表回调
     */
    public interface CustomizedUtils {

        /**
         * @param firstPos 第一个可见项位置
         * @param h 滚动的距离，height（px）
         * @Description onscroll 滚动接口回调
         */
        void onScroll(int firstPos, int h);

        /**
         * @Description 第一个视频居中展示时回调
         */
        void onCenter(VideoFeed feed);

        /**
         * @Description 网络请求失败回调, 需要自己定制不同的提示
         */
        void onFail(boolean isMainFeed);
    }

}
