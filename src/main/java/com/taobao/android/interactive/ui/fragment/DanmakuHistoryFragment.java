/*
 * Shows one video's comment list as a floating panel that DanmakuListPresenter pages and feeds
 * back through updateDanmakuList, updateTotalCount and updateDanmakuFavor. Comments that were sent
 * successfully arrive as event-center events and are added as new items or as replies, and taps on
 * the input or on an item post events that open the input frame elsewhere. Exposure tracking runs
 * after each data update through a Handler message and again whenever scrolling stops. It compares
 * the visible range with the previous one held in pastFirst and pastLast. Favor and reply taps
 * need a logged-in user; otherwise login starts and the tapped action waits in doAction and
 * actionData for LoginHandler's result.
 */
package com.taobao.android.interactive.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.event.IEventObserver;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.shortvideo.ShortVideoUtils;
import com.taobao.android.interactive.shortvideo.base.data.model.DanmakuListItem;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.base.domain.CaseSendDanmaku;
import com.taobao.android.interactive.shortvideo.base.presentation.Constants;
import com.taobao.android.interactive.shortvideo.base.presentation.DanmakuMapper;
import com.taobao.android.interactive.shortvideo.base.presentation.adapter.DanmakuListAdapter;
import com.taobao.android.interactive.shortvideo.base.presentation.presenter.DanmakuListPresenter;
import com.taobao.android.interactive.shortvideo.base.presentation.recycler.LoadRecyclerView;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.android.interactive_sdk.utils.StringUtil;
import com.taobao.login4android.api.Login;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DanmakuHistoryFragment extends FloatFragment implements Handler.Callback, IEventObserver, Constants.IDanmakuListView {
    private static final String TAG = "FloatWeexFragment";

    public static final String VIDEO_ID = "video_id";
    private static final int PAGE_SIZE = 20;


    private DanmakuListPresenter mDanmakuListPresenter;
    private LoadRecyclerView rvDanmakuList;
    private DanmakuListAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private String mVideoId;
    private TextView tvBarrageInput;
    private Handler mHandler;
    /**
     * Last total reported by the presenter; it is only kept and shown, never counted locally.
     */
    private long mDanmakuNumber = 0;
    private TextView tvDanmakuNum;
    private TextView tvErrorText;
    /**
     * Added to Login's listeners in onAttach and removed in onDetach; it holds this fragment only
     * weakly.
     */
    public LoginHandler loginHandler = new LoginHandler(this);

    /**
     * Visible range as of the last exposure pass; -1 means no pass yet, and trackExposureOfItem
     * then counts every visible row as new.
     */
    private int pastFirst = -1;
    private int pastLast = -1;
    private View contentView;

    private ShortVideoActivityInfo mActivityInfo;
    private ShortVideoDetailInfo mDetailInfo;

    /**
     * Message code that handleMessage treats as the first exposure pass after new data.
     */
    private final int MSG_EXPOSURE_INIT = 1001;

    /**
     * isFirstLoad is ignored, so every query is a first-page load. The presenter is created in
     * onCreateView, so this must not run before it.
     */
    @Override
    protected void queryData(boolean isFirstLoad) {
        mDanmakuListPresenter.loadData();
    }

    /**
     * Applies to the whole host activity window: the keyboard stays hidden and the window pans
     * instead of resizing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onEvent(String eventKey, Object data) {
        if ("com.taobao.android.interactive.shortvideo.barrageSendSuccess".equals(eventKey)) {
            CaseSendDanmaku.RequestValue requestValue = (CaseSendDanmaku.RequestValue) data;
            refreshDanmakuList(requestValue);
        }
    }

    /**
     * Does nothing until setDetailInfo has supplied a video with a producer, because the converter
     * needs the producer's user id. Before any adapter exists, the single item goes through
     * updateDanmakuList as an append, which also builds and binds the adapter. A nonzero barrageId
     * marks a reply to that comment; zero marks a new top-level comment.
     */
    private void refreshDanmakuList(CaseSendDanmaku.RequestValue requestValue) {
        if (mDetailInfo != null && mDetailInfo.videoProducer != null) {
            DanmakuListItem danmakuListItem = DanmakuMapper.convert(requestValue, mDetailInfo.videoProducer.userId, getString(R.string.fullscreen_short_video_danmaku_default_create_time_text));
            if (mAdapter == null) {
                updateDanmakuList(Collections.singletonList(danmakuListItem), false);
            } else {
                if (requestValue.barrageId != 0) {
                    mAdapter.replyDanmakuItem(danmakuListItem, requestValue.barrageId);
                } else {
                    mAdapter.addNewDanmakuItem(danmakuListItem);
                }
            }
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[]{
                "com.taobao.android.interactive.shortvideo.barrageSendSuccess"
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Login.addLoadedListener(loginHandler);
        // Observers are keyed by the host activity, so onDetach must unregister with that same
        // activity.
        TBLiveEventCenter.getInstance().registerObserver(getActivity(), this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Login.deleteLoadedListener(loginHandler);
        TBLiveEventCenter.getInstance().unregisterObserver(getActivity(), this);
    }

    private void loadMore() {
        mDanmakuListPresenter.loadMore();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.ict_shortvideo_float_weex_fragment, container, false);
        tvBarrageInput = contentView.findViewById(R.id.barrage_input_text_view);
        rlPanel = contentView.findViewById(R.id.rl_panel);
        llContainer = contentView.findViewById(R.id.ll_container);
        rvDanmakuList = contentView.findViewById(R.id.rv_danmaku_list);
        tvDanmakuNum = contentView.findViewById(R.id.tv_danmaku_num);
        tvErrorText = contentView.findViewById(R.id.tv_error_text);
        tvErrorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvBarrageInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel has no input of its own; it asks the host, through this event, to open
                // one.
                TBLiveEventCenter.getInstance().postEvent(getActivity(), "com.taobao.android.interactive.shortvideo.shakebag.for.fragment", true);
            }
        });
        mDanmakuListPresenter = new DanmakuListPresenter(this);
        mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvDanmakuList.setLayoutManager(mLayoutManager);

        // needLoadMore stops paging once the presenter reports the last page; finishLoadMore in
        // updateDanmakuList ends each load.
        rvDanmakuList.setOnLoadMoreListener(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                DanmakuHistoryFragment.this.loadMore();
            }

            @Override
            public boolean needLoadMore() {
                return !mDanmakuListPresenter.isLast();
            }

            @Override
            public void cancelLoadMore() {
            }
        });

        // Only the idle state is handled. Positions seen mid-fling are ignored, and the range
        // where scrolling stops is compared with the last stored one.
        rvDanmakuList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动
                    if (mLayoutManager != null) {
                        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
                        int lastItem = mLayoutManager.findLastVisibleItemPosition();
                        trackExposureOfItem(firstItem, lastItem, pastFirst, pastLast);
                        pastFirst = firstItem;
                        pastLast = lastItem;
                    }
                }
            }
        });
        return contentView;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Passing -1 as the previous range makes every visible row count as exposed, and the
        // current range is then stored for later scroll passes. The message is always reported as
        // handled.
        if (msg.what == MSG_EXPOSURE_INIT) {
            if (mLayoutManager == null) {
                return true;
            }
            int firstItem = mLayoutManager.findFirstVisibleItemPosition();
            int lastItem = mLayoutManager.findLastVisibleItemPosition();
            trackExposureOfItem(firstItem, lastItem, -1, -1);
            pastFirst = firstItem;
            pastLast = lastItem;
        }
        return true;
    }

    /**
     * The parameters come only from mDetailInfo and carry no position, so each call records one
     * identical exposure for the video.
     */
    private void trackSingleItem() {
        TrackUtils.TrackParams trackParams = new TrackUtils.TrackParams(mDetailInfo);

        TrackUtils.exposureDanmakuListItem(trackParams);
    }

    /**
     * With no stored range or no overlap, every visible row counts: for 10..14 after 0..4 that is
     * five calls. Otherwise only rows beyond the old edge count. For 0..4 then 3..8, the test
     * 0<3<4 holds and rows 5..8 give four calls. For 3..8 then 0..5, the test 3<5<8 holds and rows
     * 0..2 give three. An unchanged range gives none.
     */
    private void trackExposureOfItem(int firstItem, int lastItem, int pastFirst, int pastLast) {
        if (lastItem < pastFirst || firstItem > pastLast || pastFirst == -1 || pastLast == -1) {
            // 与上次可见区间无重叠，曝光全部可见项
            for (int i = firstItem; i <= lastItem; i++) {
                trackSingleItem();
            }
            return;
        }
        if (pastFirst < firstItem && firstItem < pastLast) {
            // 靠右侧
            for (int i = pastLast + 1; i <= lastItem; i++) {
                trackSingleItem();
            }
        } else if (pastFirst < lastItem && lastItem < pastLast) {
            // 靠左侧
            for (int i = firstItem; i < pastFirst; i++) {
                trackSingleItem();
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The id is overwritten only by a non-empty argument, so a missing or empty one keeps any
        // earlier value.
        Bundle args = getArguments();
        if (args != null) {
            if (!TextUtils.isEmpty(args.getString(VIDEO_ID))) {
                mVideoId = args.getString(VIDEO_ID);
            }
        }
        // Runs here because the presenter and views from onCreateView now exist; tapping the
        // container area then hides the panel.
        queryData(true);
        llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disappear();
            }
        });
        alphaDown(llContainer);
        moveUp();
    }

    /**
     * Ignores a null manager. The old adapter is emptied and dropped so the next load builds a
     * fresh one, and this fragment then replaces whatever sits in container res.
     */
    public void appear(FragmentManager fm, @IdRes int res) {
        if (fm == null) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.updateDanmakuList(null);
            mAdapter = null;
        }
        fm.beginTransaction().replace(res, this).commit();
    }

    /**
     * Only runs the hide animations on the container and the panel; no fragment transaction is
     * made here.
     */
    public void disappear() {
        alphaUp(llContainer);
        moveDown();
    }

    //是否支持SmartBar，使用反射判定
    private static boolean isSupportSmartBar() {
        Method method = null;
        try {
            //使用反射检查Build类中是否包含hasSmartBar方法
            method = Build.class.getMethod("hasSmartBar");
        } catch (Exception e) {
        }
        //包含hasSmartBar方法说明支持SmartBar
        return method != null;
    }

    /**
     * Same adapter reset as appear, but any Throwable from the parent's show is swallowed, so a
     * failed show returns silently.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager == null) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.updateDanmakuList(null);
            mAdapter = null;
        }
        try {
            super.show(manager, tag);

        } catch (Throwable e) {
            return;
        }
    }

    @Override
    public String getVideoId() {
        return mVideoId;
    }

    @Override
    public void updateDanmakuList(List<DanmakuListItem> list, boolean isRefresh) {
        // The adapter is built on first data, and it is attached and the observer registered once
        // for each new adapter or list view. appear and show drop the adapter so that the next load
        // builds and registers a fresh one.
        if (mAdapter == null) {
            mAdapter = new DanmakuListAdapter();
            mAdapter.setActivityInfo(mActivityInfo);
            mAdapter.setDetailInfo(mDetailInfo);
            mAdapter.setOnItemClickListener(new DanmakuListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(DanmakuListItem item) {
                    onDanmakuItemClick(item);
                }

                @Override
                public void onFavorClick(DanmakuListItem item) {
                    DanmakuHistoryFragment.this.onFavorClick(item);
                }
            });
        }
        // Binding and registering only when the list view's adapter differs from mAdapter matters,
        // because RecyclerView's observer list throws if the same observer is registered twice on
        // one adapter.
        if (rvDanmakuList.getRecyclerView().getAdapter() != mAdapter) {
            rvDanmakuList.setAdapter(mAdapter);
            mAdapter.registerAdapterDataObserver(dataObserver);
        }
        // A refresh replaces the adapter's contents; otherwise the page is appended, as for
        // load-more and for a single sent comment.
        if (isRefresh) {
            mAdapter.updateDanmakuList(list);
        } else {
            mAdapter.addDanmakuListItem(list);
        }
        // Clears the list's loading state so the next scroll to the end can trigger loadMore
        // again.
        rvDanmakuList.finishLoadMore();
        // The handler is created lazily on the calling thread's looper. The exposure pass is
        // queued rather than run inline, because the new rows may not be laid out yet.
        if (mHandler == null) {
            mHandler = new Handler(this);
        }
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_EXPOSURE_INIT;
        mHandler.sendMessage(msg);
    }

    /**
     * The presenter is released and the observer taken off the current adapter. mAdapter itself is
     * kept and rebound by the next updateDanmakuList.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDanmakuListPresenter.destroy();
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(dataObserver);

        }
    }

    /**
     * Favor results that arrive before any adapter exists are dropped.
     */
    @Override
    public void updateDanmakuFavor(DanmakuListItem item, boolean isFavor) {
        if (mAdapter != null) {
            mAdapter.updateFavor(item, isFavor);
        }
    }

    /**
     * The count is stored even when the view is gone, and is shown as a fixed prefix followed by
     * the number.
     */
    @Override
    public void updateTotalCount(long number) {
        mDanmakuNumber = number;
        if (tvDanmakuNum != null) {
            tvDanmakuNum.setText("评论" + mDanmakuNumber);
        }

    }

    /**
     * Shows the empty-state text instead of the list whenever the adapter holds no items. It reads
     * mAdapter, the adapter it was registered on in updateDanmakuList.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new DanmakuCountChangeObserver() {
        @Override
        void onItemCountChanged() {
            if (mAdapter.getItemCount() == 0) {
                tvErrorText.setVisibility(View.VISIBLE);
                rvDanmakuList.setVisibility(View.GONE);
            } else {
                tvErrorText.setVisibility(View.GONE);
                rvDanmakuList.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Static and holding its target weakly, so Login's listener list does not keep a destroyed
     * fragment alive. Each branch rechecks the reference before calling it.
     */
    public static class LoginHandler extends Handler {
        WeakReference<Constants.IDanmakuListView> mRef;

        public LoginHandler(Constants.IDanmakuListView ref) {
            mRef = new WeakReference<>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 登录成功
            if (mRef.get() != null && (msg.what == 911109 || msg.what == 911101)) {
                mRef.get().onLoginSuccess();
            }

            // 登录失败
            if (mRef.get() != null && (msg.what == 911110 || msg.what == 911102)) {
                mRef.get().onLoginFail();
            }

            // 登录取消
            if (mRef.get() != null && msg.what == 911103) {
                mRef.get().onLoginCancel();
            }
        }
    }

    /**
     * The action saved while login is pending; every login outcome clears both fields.
     */
    private String doAction = null;
    private DanmakuListItem actionData = null;

    /**
     * Only a pending favor is replayed, now with a user id present, before both fields are
     * cleared; a pending item click is cleared without being replayed.
     */
    @Override
    public void onLoginSuccess() {
        if (actionData != null && "onFavorClick".equals(doAction)) {
            onFavorClick(actionData);
        }

        doAction = null;
        actionData = null;
    }

    @Override
    public void onLoginCancel() {
        doAction = null;
        actionData = null;
    }

    @Override
    public void onLoginFail() {
        doAction = null;
        actionData = null;
    }


    /**
     * Without a user id, it starts login and saves this tap. The author check compares the
     * accountId's string form with the login id. A tap requests the opposite of the current
     * favored state, and tracking fires only when a like is being added.
     */
    private void onFavorClick(DanmakuListItem item) {
        if (StringUtil.isEmpty(Login.getUserId())) {
            Login.login(true);
            this.doAction = "onFavorClick";
            this.actionData = item;
            return;
        }
        if (("" + item.accountId).equals(Login.getUserId())) {
            ShortVideoUtils.showToast(getContext(), "亲，不能给自己的评论点赞哦~");
        } else {
            if (!item.favored) {
                TrackUtils.trackBtnWithExtras("BarrageListLike", new ArrayList<String>(), mDetailInfo, mActivityInfo);
            }
            mDanmakuListPresenter.danmakuFavor(item, !item.favored);
        }
    }

    /**
     * Builds a type "3" request with the tapped comment's barrageId and the current video id. When
     * that request comes back through onEvent, its nonzero barrageId makes refreshDanmakuList add
     * the result as a reply.
     */
    private void onDanmakuItemClick(DanmakuListItem item) {
        if (StringUtil.isEmpty(Login.getUserId())) {
            Login.login(true);
            this.doAction = "onDanmakuItemClick";
            this.actionData = item;
            return;
        }
        if (("" + item.accountId).equals(Login.getUserId())) {
            ShortVideoUtils.showToast(getContext(), "亲，不能给自己的评论回复哦~");
        } else {
            CaseSendDanmaku.RequestValue requestValue = new CaseSendDanmaku.RequestValue();
            requestValue.barrageId = item.barrageId;
            requestValue.targetId = mVideoId;
            requestValue.parentNick = item.accountNick;
            requestValue.type = "3";
            TBLiveEventCenter.getInstance().postEvent(getActivity(), "com.taobao.android.interactive.shortvideo.showBarrageFrame", requestValue);
        }
    }

    /**
     * The adapter copies this only when it is created, so it should be set before the first load;
     * refreshDanmakuList and tracking also read it.
     */
    public void setDetailInfo(ShortVideoDetailInfo detailInfo) {
        mDetailInfo = detailInfo;
    }

    /**
     * Like the detail info, the adapter receives this only when it is built; favor tracking reads
     * it as well.
     */
    public void setActivityInfo(ShortVideoActivityInfo activityInfo) {
        mActivityInfo = activityInfo;
    }
}
