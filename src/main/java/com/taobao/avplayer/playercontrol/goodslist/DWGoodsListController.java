/*
 * Drives the interactive bar beside the video player: a bag icon that opens a goods list, a like
 * area, and optional custom icon slots above and below. The first bag click sends one network
 * request. Its JSON result becomes a single item list, rendered by three DWGoodsListComponent
 * instances, one per screen type, whose views are added as siblings of the bottom view. Opening
 * the list pauses playback and stores the earlier play state in mPrePlayState, and closing it can
 * resume from that state. Video lifecycle, screen change, back key and like/unlike events all feed
 * into the same show, hide and visibility logic.
 */
package com.taobao.avplayer.playercontrol.goodslist;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWEnvironment;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.common.IDWBackKeyEvent;
import com.taobao.avplayer.common.IDWLikeListener;
import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.component.client.DWGoodsListComponent;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.core.protocol.DWItemObject;
import com.taobao.avplayer.event.DWEvent;
import com.taobao.avplayer.event.DWEventCallback;
import com.taobao.avplayer.event.DWEventResult;
import com.taobao.avplayer.event.DWEventSubscriber;
import com.taobao.avplayer.event.events.DWLikeEvent;
import com.taobao.avplayer.event.events.DWUnlikeEvent;
import com.taobao.avplayer.playercontrol.hiv.HivCommonUtils;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as its own click, video lifecycle, back-key, network, event and goods-list callback, so
 * the context and the components all call back into this one object.
 */
public class DWGoodsListController implements View.OnClickListener, IDWVideoLifecycleListener2, IDWBackKeyEvent, IDWNetworkListener, DWEventSubscriber<DWEvent>, IDWGoodsListCallback, IDWItemClickCallBack {

    protected DWContext mDWContext;
    private FrameLayout mBottomView;
    private TextView mGoodsNum;
    private View mBagView;
    private View mProgress;
    public View mError;
    private LinearLayout mGoodsListView;
    private LinearLayout mLlBottomContainer;
    private LinearLayout mLlUpContainer;

    /**
     * Set once the goods list loads successfully and never cleared here, so later bag clicks
     * reopen the components instead of reporting no items.
     */
    private boolean isGoodsListShown = false;
    /**
     * True while a request is in flight and after any non-error response; onError clears it so the
     * next bag click sends the request again.
     */
    private boolean isGoodsListRequested = false;
    /**
     * Video state captured by pauseVideo when the list opens; -1 means nothing is captured, and 1
     * is the only value that lets playVideo resume.
     */
    private int mPrePlayState = -1;

    /**
     * The three components are created together in processSuccessData from the same item list and
     * stay null until the first successful load.
     */
    private DWGoodsListComponent mLandscapeComponent;
    private DWGoodsListComponent mPortraitFullComponent;
    private DWGoodsListComponent mNormalComponent;

    public ImageView mStarView;
    public TextView mStarCount;
    public boolean mInit;
    public boolean mAddLikeRequesting;
    public boolean mLiked;
    public int mCount;
    public boolean isStared = false;
    private boolean mExposed;//是否已经上报了曝光事件
    /**
     * Hold the callbacks passed in by handleEvent, one for like events and one for unlike events.
     */
    public DWEventCallback<DWEventResult> mLikeCallback;
    public DWEventCallback<DWEventResult> mUnlikeCallback;
    private boolean mGoodslistIconShown;//是否曝光过商品列表按钮
    public DWGoodsListController(DWContext dwContext, FrameLayout view) {
        mDWContext = dwContext;
        mBottomView = view;
        initView();
        // Lifecycle callbacks are registered only when the context has a video; the like and
        // unlike subscriptions below route those events to handleEvent.
        if (mDWContext != null && mDWContext.getVideo() != null) {
            mDWContext.getVideo().registerIVideoLifecycleListener(this);
        }
        mDWContext.registerSubscriber(new DWLikeEvent(), this);
        mDWContext.registerSubscriber(new DWUnlikeEvent(), this);
    }

    private void initView() {
        // Without a context nothing is inflated, so every view field stays null.
        if (mDWContext == null) {
            return;
        }
        mGoodsListView = (LinearLayout) LayoutInflater.from(mDWContext.getActivity()).inflate(R.layout.l4, null, false);
        mStarView = mGoodsListView.findViewById(R.id.ajh);
        mBagView = mGoodsListView.findViewById(R.id.ajk);
        mGoodsNum = mGoodsListView.findViewById(R.id.bxa);
        mStarCount = mGoodsListView.findViewById(R.id.bx9);
        mLlUpContainer = mGoodsListView.findViewById(R.id.ap7);
        mLlBottomContainer = mGoodsListView.findViewById(R.id.ao4);
        mBagView.setOnClickListener(this);
        mStarView.setOnClickListener(this);
        mGoodsNum.setText("宝贝");
        // When the bar is not meant to be predisplayed, every entry starts hidden; otherwise
        // refreshView applies the per-entry rules at once.
        if(!mDWContext.needPredisplayInteractiveRightBar()) {
            mStarView.setVisibility(View.GONE);
            mStarCount.setVisibility(View.GONE);
            mGoodsNum.setVisibility(View.GONE);
            mBagView.setVisibility(View.GONE);
            mLlUpContainer.setVisibility(View.GONE);
            mLlBottomContainer.setVisibility(View.GONE);
        }else{
            refreshView();
        }
        // A custom icon from the context goes into the top or bottom slot and forces that slot
        // visible, even if refreshView hid it just before.
        Pair rightIconAndLp = mDWContext.getRightIconAndLp(true); //true->顶部
        if (rightIconAndLp != null){
            mLlUpContainer.addView((View) rightIconAndLp.first, (ViewGroup.LayoutParams) rightIconAndLp.second);
            mLlUpContainer.setVisibility(View.VISIBLE);
        }

        rightIconAndLp = mDWContext.getRightIconAndLp(false);//false为底部
        if (rightIconAndLp != null){
            mLlBottomContainer.addView((View) rightIconAndLp.first, (ViewGroup.LayoutParams) rightIconAndLp.second);
            mLlBottomContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @return 转成字符串格式
     */
    public String getCountNum(int count) {
        // Counts of zero or less show the plain like label. Counts above 990000 are capped. Counts
        // from 10001 to 990000 are shown in units of ten thousand with one decimal: 12345 gives
        // 1.2345, which prints as "1.2万". A count of 10000 or less prints as plain digits.
        if (count <= 0) {
            return "点赞";
        }
        if (count > 990000){
            String countStr = "99万+";
            return countStr;
        }
        if (count > 10000) {
            String countStr = String.format("%.1f", count / 10000f) + "万";
            return countStr;
        }

        return String.valueOf(count);
    }

    public void showGoodsListView() {
        // Nothing happens unless the context allows interactive content.
        if (mDWContext.isShowInteractive()) {
            mGoodsListView.setVisibility(View.VISIBLE);
            refreshView();
            // The icon exposure is reported at most once per controller, because this flag is
            // never cleared here.
            if(!mGoodslistIconShown) {
                Map<String, String> trackParams = new HashMap<String, String>();
                trackParams.put("interact_object_type", "itemicon");
                ut("Page_DWVideo_Button-videoShowInteract", "expose", null, mDWContext.getUTParams(), trackParams);
                mGoodslistIconShown = true;
            }
        }
    }

    /**
     * 满足条件显示互动入口
     */
    private void refreshView(){
        // Forces the bar visible every time; the bag icon and its label follow
        // HivCommonUtils.shouldShowBiz with the context's goods-list flags.
        mGoodsListView.setVisibility(View.VISIBLE);
        if(HivCommonUtils.shouldShowBiz(mDWContext, mDWContext.getShowGoodsList(), mDWContext.getGoodsListFullScreenShown(),mDWContext.getOrangeGoodsListShown())){
            mBagView.setVisibility(View.VISIBLE);
            mGoodsNum.setVisibility(View.VISIBLE);
        }else{
            mBagView.setVisibility(View.GONE);
            mGoodsNum.setVisibility(View.GONE);
        }
        // Entry 0 of the list controls the top slot and entry 1 the bottom slot; a missing entry
        // hides its slot, while a null list leaves both slots as they are.
        if(mDWContext.getShowCustomIconOrNotList()!= null){
            ArrayList<Boolean> showOrNot = mDWContext.getShowCustomIconOrNotList();
            if(showOrNot.size()>0 && showOrNot.get(0)){
                mLlUpContainer.setVisibility(View.VISIBLE);
            }else{
                mLlUpContainer.setVisibility(View.GONE);
            }
            if(showOrNot.size()>1 && showOrNot.get(1)){
                mLlBottomContainer.setVisibility(View.VISIBLE);
            }else{
                mLlBottomContainer.setVisibility(View.GONE);
            }
        }
    }

    public void hideGoodsListView() {
        // Clearing mPrePlayState first means closeViewEvent(false) does not resume, and the next
        // pauseVideo captures a fresh state.
        mGoodsListView.setVisibility(View.GONE);
        mPrePlayState = -1;
        closeViewEvent(false);
    }

    /**
     * 播放完毕后隐藏互动入口
     */
    public void hideGoodsListViewWhenVideoComplete(){
        // With predisplay on, the bar stays up and is only refreshed; otherwise it is hidden
        // exactly as in hideGoodsListView.
        if(mDWContext.needPredisplayInteractiveRightBar()) {
            refreshView();
        } else{
            mGoodsListView.setVisibility(View.GONE);
            mPrePlayState = -1;
            closeViewEvent(false);
        }
    }

    private class CancelLikeRequestListener implements IDWLikeListener {
        @Override
        public void onSuccess(Object data) {
            mAddLikeRequesting = false;
            mLiked = false;
            isStared = false;
            Drawable support = ContextCompat.getDrawable(mDWContext.getActivity(), R.drawable.gv);
            mCount--;
            mStarCount.setText(getCountNum(mCount));
            mStarView.setImageDrawable(support);
            if (mUnlikeCallback!=null) {
                mUnlikeCallback.onEventComplete(DWEventResult.SUCCESS,DWGoodsListController.this);
                mUnlikeCallback = null;
            }
        }

        @Override
        public void onError(String exception) {
            mAddLikeRequesting = false;
            if (mUnlikeCallback != null) {
                mUnlikeCallback.onEventException(DWGoodsListController.this);
                mUnlikeCallback = null;
            }
        }
    }

    private class AddLikeRequestListener implements IDWLikeListener {
        @Override
        public void onSuccess(Object data) {
            mAddLikeRequesting = false;
            mLiked = true;
            isStared = true;
            Drawable support_prised = ContextCompat.getDrawable(mDWContext.getActivity(), R.drawable.gw);
            mStarView.setImageDrawable(support_prised);
            mCount++;
            mStarCount.setText(getCountNum(mCount));
            if (mLikeCallback != null) {
                mLikeCallback.onEventComplete(DWEventResult.SUCCESS,DWGoodsListController.this);
                mLikeCallback = null;
            }
        }

        @Override
        public void onError(String exception) {
            mAddLikeRequesting = false;
            if (mLikeCallback != null) {
                mLikeCallback.onEventException(DWGoodsListController.this);
                mLikeCallback = null;
            }
        }
    }

    private class getLikeStatusListener implements IDWLikeListener {
        @Override
        public void onSuccess(Object data) {
            if (data != null && (data instanceof JSONObject)) {
                JSONObject object = (JSONObject) data;
                mStarCount.setText(getCountNum(mCount));
                mStarView.setImageResource(mLiked ? R.drawable.gw : R.drawable.gv);
                mInit = true;
            }
        }

        @Override
        public void onError(String exception) {

        }
    }

    public void likeOrNot() {
        if (mAddLikeRequesting) {
            return;
        }
    }

    @Override
    public void onClick(View view) {
        // The first bag click shows the spinner and sends the request, whose answer arrives in
        // onSuccess or onError. Later clicks reuse that outcome: they reopen the components if a
        // load succeeded, or show the no-items message without asking again. For example, after a
        // response with an empty result array the request flag stays set and isGoodsListShown
        // stays false, so each later click only shows the message.
        if (view.getId() == mBagView.getId()) {
            // Any error message still on screen is hidden before the new attempt.
            if(mError != null) mError.setVisibility(View.GONE);
            if (!isGoodsListRequested) {
                isGoodsListRequested = true;
                showProgress();
                requestGoodsListData();
            } else {
                if (isGoodsListShown) {
                    showComponent();
                } else {
                    processError("当前视频无关联宝贝!");
                }
            }
            // The click is logged whichever branch ran.
            Map<String, String> trackParams = new HashMap<String, String>();
            trackParams.put("interact_object_type", "itemicon");
            trackParams.put("actionResult", "1");
            ut("DWVideo", "Button", "videoInteract", mDWContext.getUTParams(), trackParams);
        } else if (view.getId() == mStarView.getId()) {
            // A star click goes through likeOrNot, the same entry point that handleEvent uses.
            likeOrNot();
        }
    }

    /**
     * 没有商品时的处理
     */
    public void hideGoodsIconForNoGoods(){
        try {
            // Removes the bag icon and its label from the bar for good, unlike the GONE toggling
            // elsewhere; any failure during removal is ignored.
            if (mGoodsListView != null && mGoodsNum != null)
            mGoodsListView.removeView(mGoodsNum);
            if (mGoodsListView != null && mBagView != null)
            mGoodsListView.removeView(mBagView);
        } catch (Throwable throwable) {
        }
    }

    private void requestGoodsListData() {
        // Builds the item-list request from the context's ids, with responseClass left null; the
        // network adapter reports back to this controller's onSuccess or onError.
        DWRequest goodsListRequest = new DWRequest();
        goodsListRequest.responseClass = null;
        goodsListRequest.apiName = "mtop.mediaplatform.interactive.video.itemlistsimple";
        goodsListRequest.apiVersion = "1.0";
        goodsListRequest.paramMap = new HashMap<String, String>();

        goodsListRequest.paramMap.put("from", mDWContext.mFrom);
        goodsListRequest.paramMap.put("userId", Long.toString(mDWContext.mUserId));
        goodsListRequest.paramMap.put("sdkVersion", DWEnvironment.VERSION);
        goodsListRequest.paramMap.put("interactiveVideoId", Long.toString(mDWContext.mInteractiveId));
        goodsListRequest.paramMap.put("contentId", mDWContext.mContentId);

        mDWContext.mNetworkAdapter.sendRequest(this, goodsListRequest);
    }

    @Override
    public void onSuccess(DWResponse response) {
        processSuccessData(response);
    }

    private void processSuccessData(DWResponse response) {
        // A null response or an empty data object is handled like an empty result: the no-items
        // message is shown.
        if (response == null || response.data == null || response.data.length() <= 0) {
            processError("当前视频无关联宝贝!");
            return;
        }
        JSONObject data = response.data;
        JSONArray contentArray =
                data.optJSONArray("result") == null
                        ? null : data.optJSONArray("result");
        if (contentArray != null && contentArray.length() != 0) {
            //构造goodslist数据
            int size = contentArray.length();
            // Each array element becomes one DWItemObject, in server order.
            List<DWItemObject> goodsList = new ArrayList<DWItemObject>(size);
            for (int i = 0; i < size; i++) {
                JSONObject dataItem = contentArray.optJSONObject(i);
                DWItemObject itemObject = new DWItemObject(dataItem);
                goodsList.add(itemObject);
            }

            //初始化component数据
            mNormalComponent = new DWGoodsListComponent(mDWContext, goodsList, false, false, DWVideoScreenType.NORMAL, this);
            // Each component also gets this controller as its goods-list callback, so
            // closeViewEvent and loadMore can be reached from any of them.
            mNormalComponent.setGoodsListCallback(this);
            mPortraitFullComponent = new DWGoodsListComponent(mDWContext, goodsList, false, false, DWVideoScreenType.PORTRAIT_FULL_SCREEN, this);
            mPortraitFullComponent.setGoodsListCallback(this);
            mLandscapeComponent = new DWGoodsListComponent(mDWContext, goodsList, false, false, DWVideoScreenType.LANDSCAPE_FULL_SCREEN, this);
            mLandscapeComponent.setGoodsListCallback(this);

            //初始化视图
            mNormalComponent.renderView();
            mLandscapeComponent.renderView();
            mPortraitFullComponent.renderView();

            //设置view
            addGoodsListComponent(mNormalComponent.getView());
            // All three views are rendered and attached at once; showComponent then calls
            // showComponentView on each with the current screen type.
            addGoodsListComponent(mPortraitFullComponent.getView());
            addGoodsListComponent(mLandscapeComponent.getView());
            showComponent();
        } else {
            processError("当前视频无关联宝贝!");
        }
    }

    private void addGoodsListComponent(View view) {
        // A component that produced no view is skipped. Existing layout params are reused, but
        // they are always forced to centered, full width and full height.
        if (view == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        //因为bottomView中还有一个component显示视图,必须保证addView时在现有view的兄弟节点级别,平级后显示
        ViewGroup viewParent = (ViewGroup) mBottomView.getParent();
        viewParent.addView(view, layoutParams);
    }

    @Override
    public void onError(DWResponse dwResponse) {
        // Clearing the flag lets the next bag click send the request again. An error with HTTP
        // code 200 is reported as no items, and any other code as a server problem.
        isGoodsListRequested = false;
        if (dwResponse.httpCode == 200) {
            processError("当前视频无关联宝贝!");
        } else {
            processError("抱歉,当前服务器开小差,请稍后再试!!");
        }
    }

    private void showComponent() {
        if(mDWContext == null){
            return;
        }
        // Hides the spinner and pauses playback before the list appears, so pauseVideo captures
        // the state to restore on close.
        hideProgress();
        pauseVideo();
        if(mLandscapeComponent!=null&&mNormalComponent!=null||mPortraitFullComponent!=null) {
            mLandscapeComponent.showComponentView(mDWContext.screenType());
            mNormalComponent.showComponentView(mDWContext.screenType());
            mPortraitFullComponent.showComponentView(mDWContext.screenType());
        }
        // The list exposure is logged once per opening; closeViewEvent clears mExposed, so the
        // next opening logs it again.
        if (mDWContext != null && mDWContext.mUTAdapter != null&&!mExposed) {
            mDWContext.mUTAdapter.commit("Page_DWVideo_Button-videoShowInteract", "expose", null, mDWContext.getUTParams(), null);
            mExposed = true;
        }
        isGoodsListShown = true;
        //注册视图过程中接受back事件
        if (mDWContext != null) {
            mDWContext.registerKeyBackEventListener(this);
        }
    }

    private void processError(String msg) {
        // An error also closes any open list and resumes playback if it had been paused.
        hideProgress();
        closeViewEvent(true);
        // The error view is inflated once, added centered beside the bottom view, and reused for
        // every later message.
        if (mError == null) {
            mError = LayoutInflater.from(mDWContext.getActivity()).inflate(R.layout.w4, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            ViewGroup viewParent = (ViewGroup) mBottomView.getParent();
            viewParent.addView(mError, lp);
            mError.setVisibility(View.GONE);
        }
        TextView text = (TextView) mError.findViewById(R.id.b9m);
        text.setText(msg);
        // While a message is already on screen only its text changes, so no second hide timer is
        // queued; otherwise the view shows and hides itself after 1000 ms.
        if(mError.getVisibility() == View.VISIBLE){
            return;
        }
        mError.setVisibility(View.VISIBLE);
        mError.postDelayed(new Runnable() {
            @Override
            public void run() {
                mError.setVisibility(View.GONE);
            }
        }, 1000);
    }

    public void playVideo() {
        if (mPrePlayState == 1) {//只有视频播放状态为播放中,才调用
            mDWContext.getVideo().playVideo();
        }
        // Always reset, so the next pauseVideo records the state anew.
        mPrePlayState = -1;
    }

    public void pauseVideo() {
        // The state is captured only on the first pause after a reset, so repeated calls keep the
        // state from before the list opened. For example, if 1 is captured and a second call finds
        // the video already paused, 1 is still kept.
        if (mPrePlayState == -1){
            mPrePlayState = mDWContext.getVideo().getVideoState();
        }

        if (mPrePlayState == 1) {//只有视频播放状态为播放中,才调用
            // The pause call is skipped when the current state is already 2.
            if(mDWContext.getVideo().getVideoState() != 2) {
                mDWContext.getVideo().pauseVideo();
            }
        }
    }

    private void showProgress() {
        // The spinner view is created lazily, added beside the bottom view, and brought to the
        // front so it sits above components added earlier.
        if (mProgress == null) {
            mProgress = LayoutInflater.from(mDWContext.getActivity()).inflate(R.layout.w5, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            ViewGroup viewParent = (ViewGroup) mBottomView.getParent();
            viewParent.addView(mProgress, lp);
        }
        mProgress.setVisibility(View.VISIBLE);
        mProgress.bringToFront();
    }

    private void hideProgress() {
        if (mProgress == null) {
            return;
        }
        mProgress.setVisibility(View.GONE);
    }

    private void ut(String p, String arg1, String arg2, Map<String, String> map, Map<String, String> trackerParams) {
        // Tracking is skipped without notice when the context has no UT adapter.
        if (null == mDWContext.mUTAdapter) {
            return;
        }
        mDWContext.mUTAdapter.commit(p, arg1, arg2, map, trackerParams);
    }

    public String type() {
        return "2";
    }

    @Override
    public void closeViewEvent(boolean resumePlay) {
        // Hides all three components. A resumePlay of true restores playback through playVideo,
        // while false leaves the video as it is. The back-key listener is removed because nothing
        // remains to close.
        if(mLandscapeComponent!=null&&mPortraitFullComponent!=null||mNormalComponent!=null) {
            mLandscapeComponent.hideComponentView();
            mPortraitFullComponent.hideComponentView();
            mNormalComponent.hideComponentView();
        }
            mExposed = false;
        if(resumePlay){
            playVideo();
        }

        if (mDWContext != null) {
            mDWContext.unregisterKeyBackEventListener(this);
        }

    }

    public void destroy() {
        // Releases each component that was created; before any successful load there is nothing to
        // release.
        if (mNormalComponent != null) {
            mNormalComponent.destroy();
        }
        if (mPortraitFullComponent != null) {
            mPortraitFullComponent.destroy();
        }
        if (mLandscapeComponent != null) {
            mLandscapeComponent.destroy();
        }
    }

    @Override
    public boolean onBackKeyDown(KeyEvent keyEvent) {
        // Returns true only when an open list was closed here with playback resumed, so the key is
        // consumed; otherwise the back press passes on.
        boolean goodsListShowing = isGoodsListShowing();
        if (goodsListShowing) {
            closeViewEvent(true);
        }
        return goodsListShowing;
    }

    @Override
    public void onVideoPrepared(Object o) {

    }

    /**
     * Each start or play makes the bar visible again through refreshView, even after
     * hideGoodsListView hid it.
     */
    @Override
    public void onVideoStart() {
        //满足条件显示互动入口
        refreshView();
    }

    @Override
    public void onVideoPlay() {
        //满足条件显示互动入口
        refreshView();
    }

    @Override
    public void onVideoPause(boolean b) {

    }

    @Override
    public void onVideoInfo(Object o, long l, long l1, long l2, Object o1) {

    }

    @Override
    public void onVideoError(Object player, int what, int extra) {

    }

    @Override
    public void onVideoSeekTo(int i) {

    }

    @Override
    public void onVideoProgressChanged(int currentPosition, int duration, int bufferPercentage) {
    }

    @Override
    public void onVideoComplete() {
        // When the video completes, an open list is closed without resuming playback.
        if(isGoodsListShowing()){
            closeViewEvent(false);
        }
    }

    @Override
    public void onVideoClose() {

    }

    @Override
    public void onVideoScreenChanged(DWVideoScreenType videoScreenType) {
        // An open list is shown again on all three components for the new screen type.
        if(isGoodsListShowing()){
            mLandscapeComponent.showComponentView(mDWContext.screenType());
            mNormalComponent.showComponentView(mDWContext.screenType());
            mPortraitFullComponent.showComponentView(mDWContext.screenType());
        }
        // Applies the same bag rule as refreshView, without forcing the bar itself visible.
        if(HivCommonUtils.shouldShowBiz(mDWContext, mDWContext.getShowGoodsList(), mDWContext.getGoodsListFullScreenShown(),mDWContext.getOrangeGoodsListShown())){
            mBagView.setVisibility(View.VISIBLE);
            mGoodsNum.setVisibility(View.VISIBLE);
        }else{
            mBagView.setVisibility(View.GONE);
            mGoodsNum.setVisibility(View.GONE);
        }
        // Full-screen modes hide both custom slots; in normal mode a slot comes back only when the
        // context still supplies an icon for it.
        if (DWVideoScreenType.LANDSCAPE_FULL_SCREEN == videoScreenType
                || DWVideoScreenType.PORTRAIT_FULL_SCREEN == videoScreenType) {
            if (mLlBottomContainer != null) {
                mLlBottomContainer.setVisibility(View.GONE);
            }
            if (mLlUpContainer != null) {
                mLlUpContainer.setVisibility(View.GONE);
            }
        } else {
            if (mLlBottomContainer != null && mDWContext.getRightIconAndLp(false) != null)
                mLlBottomContainer.setVisibility(View.VISIBLE);

            if (mLlUpContainer != null && mDWContext.getRightIconAndLp(true) != null)
                mLlUpContainer.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void loadMore() {//不支持加载更多,不实现

    }

    public boolean isGoodsListShowing() {
        // True only when all three components exist and at least one is showing; before the first
        // successful load this is always false.
        return mNormalComponent!=null&&mPortraitFullComponent!=null&&mLandscapeComponent!=null&&(mNormalComponent.isShowing() || mPortraitFullComponent.isShowing() | mLandscapeComponent.isShowing());
    }

    /**
     * 加车点击回调
     */
    @Override
    public void addCart(String itemId, boolean isSuccess) {

        // The event adapter gets a map holding only itemId; the UT log below builds its own map,
        // so the adapter's map is not changed afterward.
        HashMap<String, String> trackParams = new HashMap<String, String>();
        trackParams.put("itemId", itemId);
        if(mDWContext.getDWEventAdapter() != null) {
            mDWContext.getDWEventAdapter().addCart(mDWContext, this, trackParams);
        }

        if (mDWContext.mUTAdapter != null) {
            trackParams = new HashMap<String, String>();
            trackParams.put("interact_object_type", "itemicon");
            trackParams.put("item_id", itemId);
            trackParams.put("actionResult", "1");
            mDWContext.mUTAdapter.commit("DWVideo", "Button", "videoAddInCart", mDWContext.getUTParams(), trackParams);
        }
    }

    @Override
    public void openDetail(String detailUrl, String itemId, boolean b) {
        // Navigation and logging are independent: each runs only if its adapter exists.
        if(mDWContext.getDWEventAdapter() != null) {
            mDWContext.getDWEventAdapter().openUrl(detailUrl);
        }

        if (mDWContext.mUTAdapter != null) {
            HashMap<String, String> trackParams = new HashMap<String, String>();
            trackParams.put("interact_object_type", "itemicon");
            trackParams.put("item_id", itemId);
            mDWContext.mUTAdapter.commit("DWVideo", "Button", "videoGoDetail", mDWContext.getUTParams(), trackParams);
        }
    }

    public int getPreVideoState(){
        // Returns -1 when no state is held.
        return mPrePlayState;
    }

    public View getView() {
        // The inflated bar, or null if the context was null at construction.
        return mGoodsListView;
    }

    @Override
    public void handleEvent(DWEvent event, DWEventCallback callback) {
        // The callback is stored by event type before likeOrNot runs, so a like and an unlike each
        // keep their own callback; an event of any other type stores nothing but still reaches
        // likeOrNot.
        if (event instanceof DWLikeEvent) {
            mLikeCallback = callback;
        }else if (event instanceof DWUnlikeEvent) {
            mUnlikeCallback = callback;
        }

        likeOrNot();
    }
}
