/*
 * Hosts a vertically paged feed of short videos, one video per screen, in a RecyclerView and
 * connects it to ShortVideoPresenter. Once the view exists, the fragment builds the keyboard, the
 * close button and the list, then asks the presenter for the first video's detail. The presenter
 * answers through onVideoDetailSuccess, onVideoDetailFail and onLoadMoreSuccess, which append to
 * mDetailList, the list given to the adapter. While attached, the fragment also listens on
 * TBLiveEventCenter for openNewVideo events, fetches the chosen media and posts the result back as
 * a refreshOpenNewVideo event. On view teardown the lifecycle subject ends the barrage-config
 * subscription and the presenter is cancelled.
 */
package com.taobao.android.interactive.shortvideo.base.presentation.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.adapter.adapterimpl.global.TLiveIconFontTextView;
import com.taobao.android.interactive.adapter.old.TaoIctConfigAdapter;
import com.taobao.android.interactive.event.IEventObserver;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.shortvideo.ShortVideoGlobal;
import com.taobao.android.interactive.shortvideo.ShortVideoSettings;
import com.taobao.android.interactive.shortvideo.ShortVideoUtils;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.base.presentation.BarrageConfigHolder;
import com.taobao.android.interactive.shortvideo.base.presentation.BarrageConfigPool;
import com.taobao.android.interactive.shortvideo.base.presentation.Constants;
import com.taobao.android.interactive.shortvideo.base.presentation.adapter.AutoScrollHelper;
import com.taobao.android.interactive.shortvideo.base.presentation.adapter.ShortVideoAdapter;
import com.taobao.android.interactive.shortvideo.base.presentation.presenter.ShortVideoPresenter;
import com.taobao.android.interactive.shortvideo.base.presentation.recycler.LoadRecyclerView;
import com.taobao.android.interactive.shortvideo.guide.IGuideController;
import com.taobao.android.interactive.shortvideo.guide.ShortVideoGuideManager;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive.shortvideo.ui.BarrageInputFrame;
import com.taobao.android.interactive.shortvideo.ui.PreloadLinearLayoutManager;
import com.taobao.android.interactive.shortvideo.ui.ShortVideoKeyboardLayout;
import com.taobao.android.interactive.shortvideo.ui.ShortVideoView;
import com.taobao.android.interactive.shortvideo.ui.ShortVideoViewHolder;
import com.taobao.android.interactive.utils.DensityUtil;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.android.nav.Nav;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts both as an event-center observer and as the view the presenter calls back into.
 */
public class ShortVideoFragment extends Fragment implements IEventObserver, Constants.IShortVideoView {
    /**
     * Passed to the adapter constructor and appended to by both success callbacks; trackPage reads
     * it by visible position.
     */
    private ArrayList<ShortVideoDetailInfo> mDetailList = new ArrayList<>();
    private ShortVideoAdapter mAdapter;
    private LoadRecyclerView mRecyclerView;
    private PreloadLinearLayoutManager mLayoutManager;
    private ShortVideoPresenter mShortVideoPresenter;

    private ShortVideoActivityInfo mActivityInfo;
    private boolean mResultNeedToSentByEvent;
    private BarrageInputFrame mBarrageInputFrame;
    private TLiveIconFontTextView mCloseBtn;
    private TUrlImageView mTivMiniApp;

    private ShortVideoKeyboardLayout mKeyboard;
    private AutoScrollHelper autoScrollHelper = new AutoScrollHelper();
    /**
     * Emits once and completes in onDestroyView, which ends the barrage-config subscription
     * through takeUntil.
     */
    private final Subject<Object> lifecycle = BehaviorSubject.create();
    /**
     * Re-checks the auto-scroll setting whenever it changes; registered when the first adapter is
     * created and removed in onDestroyView.
     */
    private final ShortVideoSettings.OnBooleanValueChangedListener listener = new ShortVideoSettings.OnBooleanValueChangedListener() {
        @Override
        public void onValueChanged(boolean newValue) {
            performAutoScrollAction();
        }
    };

    /**
     * Remembers a hide request made before the view exists, so initCloseBtn can apply it later.
     */
    private boolean hideCloseBtn = false;

    /**
     * Only the exact string "true" turns the downgrade on; any other value, including the "false"
     * default, leaves it off. The flag is static on TBLiveEventCenter, so it is shared beyond this
     * fragment.
     */
    private static void initOrange(){
        TaoIctConfigAdapter taoIctConfigAdapter = new TaoIctConfigAdapter();
        boolean needDownGrade = "true".equals(taoIctConfigAdapter.getConfig(
                "hiv_android","downgradeToLastEventCenter","false"));
        TBLiveEventCenter.mDowngradeToLastEventCenter = needDownGrade;
    }


    /**
     * Sets the static downgrade flag before the fragment attaches, so debugToast in onAttach reads
     * the value set here.
     */
    public static ShortVideoFragment getInstance() {
        ShortVideoFragment fragment = new ShortVideoFragment();
        initOrange();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("svdev", "Fragment onCreate");
    }

    @Override
    public void onAttach(Context context) {
        Log.d("svdev", "Fragment onAttach");
        super.onAttach(context);
        // Read from the shared global at attach time; initRecyclerView requests a video only when
        // it is non-null.
        mActivityInfo = ShortVideoGlobal.mActivityInfo;
        // Registration lets onEvent receive the names returned by observeEvents; onDetach undoes
        // it.
        TBLiveEventCenter.getInstance().registerObserver(context, this);
        debugToast();
    }

    /**
     * Shows a warning only when the build is debuggable and the event-center downgrade is on.
     */
    private void debugToast(){
        if (DWSystemUtils.isApkDebuggable() && TBLiveEventCenter.mDowngradeToLastEventCenter) {
            Toast.makeText(getActivity(), "开启事件中心降级了!downgradeToLastEventCenter=true", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("svdev", "Fragment onDetach");
        TBLiveEventCenter.getInstance().unregisterObserver(getActivity(), this);
    }

    /**
     * Reports the page with the first visible video, or with null when there is no layout manager
     * yet or the position falls outside the list. For example, an empty list yields NO_POSITION
     * (-1), which fails the pos >= 0 check.
     */
    public void trackPage() {
        ShortVideoDetailInfo mVideoNodeInfo = null;
        if (mLayoutManager != null) {
            int pos = mLayoutManager.findFirstVisibleItemPosition();
            if (pos >= 0 && pos < mDetailList.size()) {
                mVideoNodeInfo = mDetailList.get(pos);
            }
        }
        TrackUtils.trackPage(getActivity(), mVideoNodeInfo, mActivityInfo);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("svdev", "Fragment onCreateView");
        // A new presenter is created on each view creation with this fragment as its callback
        // target; onDestroyView cancels it.
        mShortVideoPresenter = new ShortVideoPresenter(this);
        mShortVideoPresenter.setActivityInfo(mActivityInfo);

        // On first creation mLayoutManager is still null here, so the page is tracked without a
        // video.
        trackPage();

        return inflater.inflate(R.layout.ict_shortvideo_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.d("svdev", "Fragment onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // The guide manager is stored on the activity info so that onLoadRecommendSuccess can ask
        // it for a controller later.
        ViewGroup guideViewGroup = getView().findViewById(R.id.guide);
        if (mActivityInfo != null) {
            mActivityInfo.mShortVideoGuideManager = new ShortVideoGuideManager(guideViewGroup);
        }
        // Order matters: initRecyclerView sends the detail request, and its success callback uses
        // mRecyclerView and mTivMiniApp, so the keyboard and close-button setup must run first.
        initKeyBoard();
        initCloseBtn();
        initRecyclerView();
        // Stores each barrage config pool in the static holder until the view is destroyed; errors
        // and completion are ignored.
        mShortVideoPresenter.getBarrageConfig().takeUntil(lifecycle.firstElement())
                .subscribe(new Consumer<BarrageConfigPool>() {
                    @Override
                    public void accept(BarrageConfigPool pool) throws Exception {
                        BarrageConfigHolder.set(pool);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /**
     * Attaches or detaches the helper according to the current setting. It is called when the
     * first adapter is created and on every setting change, so mRecyclerView must already be set.
     */
    private void performAutoScrollAction() {
        if (ShortVideoSettings.isAutoScrollEnabled("")) {
            autoScrollHelper.attachToRecyclerView(mRecyclerView.getRecyclerView());
        } else {
            autoScrollHelper.detachFromRecyclerView();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops listening first so a late setting change cannot reattach the helper to a view
        // being torn down.
        ShortVideoSettings.cancelObserveAutoScroll(listener);
        autoScrollHelper.detachFromRecyclerView();
        // Ending the subscription before the holder is cleared keeps a late pool from filling the
        // holder again.
        lifecycle.onNext(new Object());
        lifecycle.onComplete();
        BarrageConfigHolder.clear();
        if(mShortVideoPresenter != null){
            mShortVideoPresenter.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("svdev", "Fragment onResume");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Chooses the icon from the requested orientation, not from newConfig. Landscape shows a
        // back icon, which matches the click handler that returns to portrait.
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mCloseBtn.setText(R.string.uik_icon_back);
        } else {
            mCloseBtn.setText(R.string.uik_icon_close);
        }
        if (mAdapter != null && mRecyclerView != null) {
            // Tells every holder the adapter keeps in childs about the new requested orientation.
            for (int i = 0; i < mAdapter.childs.size(); i++) {
                RecyclerView.ViewHolder viewHolder = mAdapter.childs.get(i);
                if (viewHolder != null && viewHolder instanceof ShortVideoViewHolder) {
                    ((ShortVideoViewHolder) viewHolder).
                            notifyScreenChanged(getActivity().getRequestedOrientation());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mKeyboard != null) {
            mKeyboard.onDestory();
        }
    }

    /**
     * Walks every adapter position, but findViewHolderForAdapterPosition gives null for positions
     * with no laid-out holder, so only holders currently in the list are destroyed.
     */
    public void destroyFrames() {
        if (mAdapter != null && mRecyclerView != null) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder != null && viewHolder instanceof ShortVideoViewHolder) {
                    ((ShortVideoViewHolder) viewHolder).destroy();
                }
            }
        }
    }

    /**
     * Needs initRecyclerView to have run. When no item is visible the position is NO_POSITION, and
     * the lookup returns null.
     */
    public ShortVideoViewHolder getCurrentHolder() {
        return (ShortVideoViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mLayoutManager.findFirstVisibleItemPosition());
    }

    /**
     * Gives the barrage input frame to the keyboard layout along with the stub inside that layout.
     */
    private void initKeyBoard() {
        mKeyboard = (ShortVideoKeyboardLayout) getView().findViewById(R.id.keyboard_view);
        mBarrageInputFrame = new BarrageInputFrame(getContext());
        mKeyboard.onCreateView(mBarrageInputFrame, (ViewStub) mKeyboard.findViewById(R.id.barrage_input_stub));
    }

    /**
     * The mini-app icon is looked up here but is set up only in onVideoDetailSuccess.
     */
    private void initCloseBtn() {
        mCloseBtn = (TLiveIconFontTextView) getView().findViewById(R.id.close_btn);
        mTivMiniApp = (TUrlImageView) getView().findViewById(R.id.tiv_mini_app);
        if (mCloseBtn == null) {
            return;
        }
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
        if (hideCloseBtn) {
            mCloseBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Works both before and after the view exists; the flag covers the case where mCloseBtn is not
     * yet found.
     */
    public void hideCloseBtn() {
        hideCloseBtn = true;
        if (mCloseBtn != null) {
            mCloseBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Kept so that an adapter created later still receives the caller.
     */
    ShortVideoAdapter.VideoHolderCaller mVideoHolderCaller;

    /**
     * Forwards to an existing adapter at once; otherwise the caller is applied when the adapter is
     * created.
     */
    public void setVideoHolderCaller(ShortVideoAdapter.VideoHolderCaller caller) {
        mVideoHolderCaller = caller;
        if (mAdapter != null) {
            mAdapter.setVideoHolderCaller(caller);
        }
    }

    public ShortVideoAdapter getAdapter() {
        return mAdapter;
    }


    /**
     * A vertical layout manager combined with a PagerSnapHelper on the inner RecyclerView makes
     * each swipe settle on a single video.
     */
    public void initRecyclerView() {
        View rootView = getView();

        mRecyclerView = (LoadRecyclerView) rootView.findViewById(R.id.short_video_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new PreloadLinearLayoutManager(getContext());
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);

        mRecyclerView.setLayoutManager(mLayoutManager);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView.getRecyclerView());
        // Load-more requests go straight to the presenter; cancellation does nothing.
        mRecyclerView.setOnLoadMoreListener(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mShortVideoPresenter.loadMore();
            }

            @Override
            public boolean needLoadMore() {
                return mShortVideoPresenter.isNeedLoadMore();
            }

            @Override
            public void cancelLoadMore() {

            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (recyclerView == null) {
                    return;
                }
                // When scrolling stops, resumes the item that is fully on screen. Partway between
                // pages no item is fully visible, so the position is NO_POSITION and nothing
                // resumes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);
                        if (viewHolder instanceof ShortVideoViewHolder) {
                            ShortVideoViewHolder videoHolder = (ShortVideoViewHolder) viewHolder;
                            videoHolder.resume(false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The first request uses the global media id, and detailParameters is added to the
        // tracking map only when it is non-empty.
        if (mActivityInfo != null) {
            long mediaId = ShortVideoGlobal.mId;
            Map<String, Object> utParams = ShortVideoUtils.getShortVideoUtParamsMap(mActivityInfo);
            if (!TextUtils.isEmpty(mActivityInfo.mDetailParameters)) {
                utParams.put("detailParameters", mActivityInfo.mDetailParameters);
            }
            mShortVideoPresenter.getVideoDetail(mediaId, mActivityInfo.mType,
                    mActivityInfo.mPlayType, mActivityInfo.mTopicId, utParams, mActivityInfo.mBizParameters,
                    mActivityInfo.mTppParameters);
        }
    }

    @Override
    public void onVideoDetailSuccess(ShortVideoDetailInfo shortVideoDetailInfo) {
        if (shortVideoDetailInfo != null) {
            mActivityInfo.mPlayId = shortVideoDetailInfo.playId;
            shortVideoDetailInfo.trackInfo = mActivityInfo.mTrackInfo;
            if (shortVideoDetailInfo != null) {
                mDetailList.add(shortVideoDetailInfo);
                if (mAdapter == null) {
                    mAdapter = new ShortVideoAdapter(getContext(), mDetailList, mActivityInfo);
                    mAdapter.setVideoHolderCaller(mVideoHolderCaller);
                    mRecyclerView.setAdapter(mAdapter);
                    performAutoScrollAction();
                    ShortVideoSettings.observeAutoScroll(listener);
                } else {
                    mAdapter.notifyItemInserted(mAdapter.getItemCount());
                }
            }

            // The flag is set only by onEvent, so only results of event-triggered requests are
            // posted again, and it is reset right after posting.
            if (mResultNeedToSentByEvent) {
                TBLiveEventCenter.getInstance().postEvent(getActivity(),
                        "com.taobao.android.interactive.shortvideo.refreshOpenNewVideo", shortVideoDetailInfo);
                mResultNeedToSentByEvent = false;
            }

            // The mini-app icon appears only for the "ICONLINK" mark type with a positive width
            // and height, converted from dp to pixels. Returning early here also skips the
            // trackPage call at the end of the method.
            if (shortVideoDetailInfo.miniApp != null && mTivMiniApp != null && "ICONLINK".equals(shortVideoDetailInfo.miniApp.markType)) {
                if (shortVideoDetailInfo.miniApp.height <= 0 ||
                        shortVideoDetailInfo.miniApp.width <= 0) {
                    return;
                }


                mTivMiniApp.getLayoutParams().height = DensityUtil.dip2px(getContext(), shortVideoDetailInfo.miniApp.height);
                mTivMiniApp.getLayoutParams().width = DensityUtil.dip2px(getContext(), shortVideoDetailInfo.miniApp.width);

                if (TextUtils.isEmpty(shortVideoDetailInfo.miniApp.imgUrl)) return;
                mTivMiniApp.setImageUrl(shortVideoDetailInfo.miniApp.imgUrl);
                mTivMiniApp.setVisibility(View.VISIBLE);

                TrackUtils.TrackParams trackParams = new TrackUtils.TrackParams(shortVideoDetailInfo);
                trackParams.put("miniAppId", mActivityInfo.mMiniAppId);
                TrackUtils.exposureTrack("Page_videointeract", "appshow", trackParams);
                // A click listener is added only when there is a target URL; a click records the
                // tap and then navigates to that URL.
                if (!TextUtils.isEmpty(shortVideoDetailInfo.miniApp.targetUrl)) {
                    mTivMiniApp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> rawArgs = new ArrayList<>();
                            rawArgs.add("miniAppId=" + mActivityInfo.mMiniAppId);
                            TrackUtils.trackBtnWithExtras("appclick", rawArgs, shortVideoDetailInfo, mActivityInfo);
                            Nav.from(getActivity()).toUri(shortVideoDetailInfo.miniApp.targetUrl);
                        }
                    });
                }
            }
        }
        trackPage();
    }

    @Override
    public void onVideoDetailFail() {
        if (getContext() != null) {
            Toast.makeText(getContext(), "获取视频详情失败", Toast.LENGTH_SHORT).show();
        }
        Activity activity = getActivity();
        if (activity != null) {
            trackPage();
            activity.finish();
        }
    }

    @Override
    public void onLoadMoreSuccess(final ShortVideoDetailInfo shortVideoDetailInfo) {
        mRecyclerView.finishLoadMore();
        mDetailList.add(shortVideoDetailInfo);
        if (mAdapter == null) {
            mAdapter = new ShortVideoAdapter(getContext(), mDetailList, mActivityInfo);
            mAdapter.setVideoHolderCaller(mVideoHolderCaller);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyItemInserted(mAdapter.getItemCount());
        }
        onLoadRecommendSuccess(mShortVideoPresenter.isNeedLoadMore());
    }


    /**
     * The guide manager may return no controller for this model; in that case no animation runs.
     */
    private void onLoadRecommendSuccess(boolean hasRecommend) {
        IGuideController.ValidModel validModel = new IGuideController.ValidModel();
        validModel.hasRecommend = hasRecommend;
        IGuideController guideController = null;
        if (mActivityInfo != null && mActivityInfo.mShortVideoGuideManager != null) {
            guideController = mActivityInfo.mShortVideoGuideManager.getGuideController(getContext(), validModel);
        }

        if (guideController != null) {
            guideController.startAnim();
        }
    }


    @Override
    public void onEvent(String event, Object eventData) {
        if ("com.taobao.android.interactive.shortvideo.openNewVideo".equals(event) && eventData != null
                && eventData instanceof ShortVideoView.VideoChild) {
            ShortVideoView.VideoChild child = (ShortVideoView.VideoChild) eventData;
            if (!TextUtils.isEmpty(child.mediaId)) {
                long mediaId;
                try {
                    mediaId = Long.parseLong(child.mediaId);
                    if (mediaId == -1) {
                        return;
                    }

                } catch (Throwable e) {
                    return;
                }
                // Records which child was chosen and clears the child nodes fetched for the
                // previous video before the new request.
                mActivityInfo.markSelectedTaowa(child.level, child.index);// 描绘出走了哪条tao娃
                mActivityInfo.mVideoNodeInTreeInfo = null;// 清空本次拉取的子节点
                mShortVideoPresenter.getVideoDetail(mediaId, mActivityInfo.mType, mActivityInfo.mPlayType,
                        mActivityInfo.mTopicId, ShortVideoUtils.getShortVideoUtParamsMap(mActivityInfo),
                        mActivityInfo.mBizParameters, mActivityInfo.mTppParameters);
                // Marks the coming detail result to be re-posted as a refreshOpenNewVideo event in
                // onVideoDetailSuccess.
                mResultNeedToSentByEvent = true;
            }
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[]{"com.taobao.android.interactive.shortvideo.openNewVideo"};
    }
}
