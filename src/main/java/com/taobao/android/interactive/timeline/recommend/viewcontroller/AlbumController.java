/*
 * Shows a horizontal strip of album entries below an optional section title and an account header.
 * Each entry is either a playable video or a static picture, and both open the album's target page
 * when tapped. The adapter records each bound entry's player in mDwInstanceMap and its play icon
 * in mPlayBtnMap, both keyed by position. When scrolling stops, the scroll listener reads those
 * maps to choose which single video plays, and mCurrentDWInstance and mCurrentDWInstancePos track
 * the one that is running. initData must run before initView, because the adapter, the account
 * header and the exposure tracking all read mShow. The first exposure pass is queued to the
 * Handler while the view is being built.
 */
package com.taobao.android.interactive.timeline.recommend.viewcontroller;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.timeline.recommend.VideoContext;
import com.taobao.android.interactive.timeline.recommend.manager.VideoManager;
import com.taobao.android.interactive.timeline.recommend.model.CustomizedVideoFeed;
import com.taobao.android.interactive.timeline.recommend.model.VideoFeed;
import com.taobao.android.interactive.timeline.recommend.view.RecycleViewDivider;
import com.taobao.android.interactive.timeline.recommend.view.RoundRelativeLayout;
import com.taobao.android.interactive.utils.AndroidUtils;
import com.taobao.android.interactive.utils.NavUtils;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.avplayer.DWInstance;
import com.taobao.avplayer.DWInstanceType;
import com.taobao.avplayer.IDWVideoLifecycleListener;
import com.taobao.avplayer.common.IDWRootViewClickListener;
import com.taobao.avplayer.utils.DWViewUtil;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import java.util.HashMap;

public class AlbumController extends CustomizedVideoFeedController implements Handler.Callback, View.OnClickListener {

    public AlbumController(VideoContext videoContext, VideoFeed videoFeed) {
        super(videoContext, videoFeed);

        // This controller's hashCode is the key under which the adapter registers its play and
        // pause callbacks with the VideoManager.
        mFlagController = new AcFlagVideoController(mVideoContext, mVideoFeed, new HashMap<String, String>());
    }

    private void initAdapter() {
        mHscAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Reassigned on every bind and read only inside that bind, so it always points at the
            // container of the holder being bound.
            private RoundRelativeLayout mRrlVideoContainer;

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflates with the activity when one is set and falls back to the parent's
                // context otherwise.
                Context context = mVideoContext.mActivity != null ?
                        mVideoContext.mActivity : parent.getContext();
                // attachToRoot is false because RecyclerView attaches item views itself, and
                // attaching here would add the view twice.
                View contentView = LayoutInflater.from(context).inflate(R.layout.ict_blacklight_album_item, mRecyclerView, false);
                return new RecommendItemViewHolder(contentView);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                // Runs on every bind, so an entry scrolled away and back sends its show event
                // again, tagged with the feed's item_id when a feed is present.
                HashMap<String, String> map = new HashMap<>();
                if (mVideoFeed != null) {
                    map.put("item_id", mVideoFeed.itemId);
                }
                TrackUtils.commitClickEvent("Page_Detail", "VideoDetail-Recommend-Show", map);

                // Only item roots that are RelativeLayouts are filled in, and any other root stays
                // empty.
                if(holder.itemView instanceof RelativeLayout) {
                    mRrlVideoContainer = holder.itemView.findViewById(R.id.rrl_view_container);
                    final ImageView ivPlayBtn = holder.itemView.findViewById(R.id.iv_play_icon);

                    // The callback is registered again on each bind under the same key, and it
                    // uses only controller fields, so it does not depend on which holder
                    // registered it.
                    mVideoContext.getVideoManager().setVideosElementCallback(mFlagController.hashCode(), new VideoManager.VideosElementCallback() {
                        @Override
                        public void playFirstItem() {
                            // Checks the first visible position and the two after it, and starts
                            // the first one that has a player. For example, if the first visible
                            // position is 3 and 3 is a picture (null player), then 4 is started if
                            // it holds a video. Picture-only windows start nothing.
                            int firstPos = mLinearLayoutManager.findFirstVisibleItemPosition();
                            for (int i = firstPos; i <= firstPos + 2; i++) {
                                DWInstance dwInstance = mDwInstanceMap.get(i);
                                if (dwInstance != null) {
                                    dwInstance.setInstanceType(DWInstanceType.VIDEO);
                                    if (dwInstance.getVideoState() == 2) {
                                        dwInstance.playVideo();
                                    } else {
                                        dwInstance.start();
                                    }
                                    // Recording the choice lets pauseAll and the scroll listener
                                    // find the running player later.
                                    mCurrentDWInstance = dwInstance;
                                    mCurrentDWInstancePos = i;
                                    break;
                                }
                            }
                        }

                        @Override
                        public void pauseAll() {
                            int totalNum = mShow.albums != null ? mShow.albums.size() : 0;

                            DWInstance dwInstance = null;
                            // -1 means no video has been chosen yet, so there is nothing to pause.
                            if (-1 != mCurrentDWInstancePos) {
                                dwInstance = mDwInstanceMap.get(mCurrentDWInstancePos);
                            }
                            if (dwInstance != null) {
                                dwInstance.pauseVideo();
                            }
                        }
                    });

                    final CustomizedVideoFeed.Album album = mShow.albums.get(position);
                    View view = null;
                    // 触发作品
                    Pair<View, DWInstance> pair = null;
                    // For video entries, makeVideo returns the view and its player together. The
                    // root-click hook sends the tap to the detail page and returns true.
                    if ("video".equals(album.type)) {
                        if (album != null && mShow.albums != null && mShow.albums.size() > position) {
                            pair = mVideoContext.getVideoManager()
                                    .makeVideo(album, new IDWRootViewClickListener() {
                                        @Override
                                        public boolean hook() {
                                            goToDetail(album);
                                            return true;
                                        }
                                    });
                        }
                        ivPlayBtn.setVisibility(View.VISIBLE);
                    } else if ("pic".equals(album.type)) {
                        // Picture entries get a 110×195 dp center-cropped image and a null player,
                        // so both maps still receive an entry for this position.
                        TUrlImageView picView = new TUrlImageView(mVideoContext.mActivity);
                        picView.setImageUrl(album.coverUrl);
                        picView.setLayoutParams(new ViewGroup.LayoutParams(DWViewUtil.dip2px(mVideoContext.mActivity, 110), DWViewUtil.dip2px(mVideoContext.mActivity, 195)));
                        picView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goToDetail(album);
                            }
                        });
                        picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        pair = new Pair<>(picView, null);
                    }

                    if (pair != null) {
                        view = pair.first;
                        // put returns the player previously stored for this position. If a
                        // different one was there, it is destroyed. It is also cleared as current
                        // first, so the scroll listener never pauses a destroyed player. Binding a
                        // picture stores null, which also destroys a video that was bound at that
                        // position before.
                        DWInstance oldInstance = mDwInstanceMap.put(position, pair.second);
                        if (oldInstance != null && oldInstance != pair.second) {
                            if (oldInstance == mCurrentDWInstance) {
                                mCurrentDWInstance = null;
                            }
                            oldInstance.destroy();
                        }
                    }

                    // The container is emptied first because recycled holders still hold the
                    // previous entry's media view.
                    if (view != null && mRrlVideoContainer != null) {
                        mRrlVideoContainer.removeAllViews();
                        mRrlVideoContainer.addView(view);
                    }

                    // A recycled holder brings its icon from an earlier position. Removing that
                    // old mapping before the put keeps each icon under exactly one position, so a
                    // stale position cannot toggle it.
                    mPlayBtnMap.values().remove(ivPlayBtn);
                    mPlayBtnMap.put(position, ivPlayBtn);

                    // The account row is made visible here, and hidden when the album has no
                    // account.
                    if(album.account != null) {
                        LinearLayout llView = holder.itemView.findViewById(R.id.ll_album_account);
                        llView.setVisibility(View.VISIBLE);
                        TextView tvAccountOic = llView.findViewById(R.id.tv_account_name);
                        TUrlImageView ivAccountIcon = llView.findViewById(R.id.tiv_head_icon);

                        tvAccountOic.setText(album.account.accountNick);
                        setImage(ivAccountIcon, album.account.headPic, album.account.headPicShape);
                    } else {
                        holder.itemView.findViewById(R.id.ll_album_account).setVisibility(View.GONE);
                    }

                    // Position 0 becomes the current player as soon as it binds, before any
                    // scrolling. This lets the first scroll switch pause it correctly.
                    if(pair != null && pair.second != null){
                        pair.second.setVideoLifecycleListener(getLifecycleListener(ivPlayBtn));
                        if (position == 0) {
                            mCurrentDWInstance = pair.second;
                            mCurrentDWInstancePos = 0;
                        }
                    }
                }
            }

            // Hides the play icon while the video runs and shows it again on complete or close.
            // All other player events are ignored.
            private IDWVideoLifecycleListener getLifecycleListener(final ImageView ivPlayBtn) {
                return  new IDWVideoLifecycleListener() {
                    @Override
                    public void onVideoPlay() {}
                    @Override
                    public void onVideoPause(boolean pauseByAudioChange) {}
                    @Override
                    public void onVideoComplete() {
                        if (ivPlayBtn != null) {
                            ivPlayBtn.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onVideoClose() {
                        if (ivPlayBtn != null) {
                            ivPlayBtn.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onVideoStart() {
                        if (ivPlayBtn != null) {
                            ivPlayBtn.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onVideoInfo(Object player, int what, int extra) {}
                    @Override
                    public void onVideoError(Object player, int what, int extra) {}
                    @Override
                    public void onVideoSeekTo(int i) {}
                    @Override
                    public void onVideoPrepared(Object o) {}
                    @Override
                    public void onVideoProgressChanged(int currentPosition, int bufferPercentage, int duration) {}
                    @Override
                    public void onVideoNormalScreen() {}
                    @Override
                    public void onVideoFullScreen() {}
                };
            }

            @Override
            public int getItemCount() {
                // Returns zero entries when the show has no album list.
                return mShow.albums != null ? mShow.albums.size() : 0;
            }
        };
    }

    private void setImage(TUrlImageView imageView, String imgStr, String shape) {
        if (imageView == null) {
            return;
        }

        RoundFeature roundFeature = new RoundFeature();
        imageView.removeFeature(RoundFeature.class);

        if (shape != null && shape.equals("round")) {
            //圆角
            imageView.addFeature(roundFeature);
        }

        if (!TextUtils.isEmpty(imgStr)) {
            if (imgStr.startsWith("//")) {
                imgStr = "https:" + imgStr;
            }
            imageView.setImageUrl(imgStr);
        } else {
            imageView.setImageUrl("");
        }
    }


    @Override
    public void initData() {
        // Must run before initView, which reads mShow for the adapter and the account header.
        mShow = mVideoFeed.show;
    }

    @Override
    public void onClick(View v) {
        // The "show all" text and the arrow share one action: opening the title's target URL, and
        // only when that URL is non-empty.
        if (v.getId() == R.id.tv_show_all || v.getId() == R.id.tv_right_arrow) {
            if (!TextUtils.isEmpty(mShow.title.targetUrl)) {
                NavUtils.nav(mVideoContext.mActivity, mShow.title.targetUrl);
            }
        }
    }

    private TUrlImageView ivUserHead;
    private TextView tvUserNick;
    private TextView tvUserCount;
    private LinearLayout llAccountView;

    /**
     * Does nothing, including tracking, when the album is null or has no target URL. Otherwise it
     * records a click tagged with item_id and then navigates.
     */
    protected void goToDetail(CustomizedVideoFeed.Album album) {
        if (album == null) {
            return;
        }

        if (!TextUtils.isEmpty(album.targetUrl)) {
            HashMap<String, String> map = new HashMap<>();
            if (mVideoFeed != null) {
                map.put("item_id", mVideoFeed.itemId);
            }
            TrackUtils.commitClickEvent("Page_Detail", "VideoDetail-UGC-Click", map);

            NavUtils.nav(mVideoContext.mActivity, album.targetUrl);
        }
    }

    /**
     * Tracks only positions that became visible since the previous range. With no overlap, or no
     * previous range (-1), the whole new range counts. Example right scroll: previous 0–2, new 1–3
     * gives position 3. Example left scroll: previous 2–4, new 1–3 gives position 1. The loops
     * return at a negative index, as from an empty layout, which ends the whole pass.
     */
    private void trackExposureOfItem(int newFirstVisibleItem, int newLastVisibleItem, int lastFirstVisibleItem, int lastLastVisibleItem) {
        if (newLastVisibleItem < lastFirstVisibleItem || newFirstVisibleItem > lastLastVisibleItem
                || lastFirstVisibleItem == -1 || lastLastVisibleItem == -1) {
            // 两个区域无重合区域
            for (int i = newFirstVisibleItem; i <= newLastVisibleItem; i++) {
                if (i < 0 || i > mShow.albums.size()) {
                    return;
                }
                CustomizedVideoFeed.Album clickedAlbum = mShow.albums.get(i);
                trackSingleItem(clickedAlbum);
            }
        } else if (lastFirstVisibleItem < newFirstVisibleItem && newFirstVisibleItem < lastLastVisibleItem) {
            // 向右滑动
            for (int i = lastLastVisibleItem + 1; i <= newLastVisibleItem; i++) {
                if (i < 0 || i > mShow.albums.size()) {
                    return;
                }
                CustomizedVideoFeed.Album clickedAlbum = mShow.albums.get(i);
                trackSingleItem(clickedAlbum);
            }
        } else if (lastFirstVisibleItem < newLastVisibleItem &&
                newLastVisibleItem < lastLastVisibleItem) {
            // 向左滑动
            for (int i = newFirstVisibleItem; i < lastFirstVisibleItem; i++) {
                if (i < 0 || i > mShow.albums.size()) {
                    return;
                }
                CustomizedVideoFeed.Album clickedAlbum = mShow.albums.get(i);
                trackSingleItem(clickedAlbum);
            }
        }
    }

    private void trackSingleItem(CustomizedVideoFeed.Album clickedAlbum) {
    }

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * -1 means no video is current.
     */
    private int mCurrentDWInstancePos = -1;
    private CustomizedVideoFeed.Show mShow;
    private DWInstance mCurrentDWInstance;
    /**
     * Maps position to player. A picture entry maps to null, and a position that was never bound
     * has no mapping.
     */
    private HashMap<Integer, DWInstance> mDwInstanceMap = new HashMap<>(32);
    /**
     * Maps position to the play icon of the holder last bound there.
     */
    private HashMap<Integer, View> mPlayBtnMap = new HashMap<>(32);

    /**
     * The previous visible range, used by trackExposureOfItem to compute what is new. The initial
     * 0–2 is replaced by the first handleMessage pass.
     */
    private int pastFirst = 0;
    private int pastLast = 2;

    /**
     * 首次曝光
     */
    private final int MSG_EXPOSURE_INIT = 1001;
    private Handler mHandler;
    private SectionTitleController mSectionTitleController;

    /**
     * Built by initAdapter, which initView calls before setting it on the RecyclerView.
     */
    RecyclerView.Adapter<RecyclerView.ViewHolder> mHscAdapter;
    private AcFlagVideoController mFlagController;

    @Override
    public void initView() {
        // The guard makes the view build only once, and later calls keep the existing hierarchy.
        if (mRootView == null) {
            VideoManager videoManager = mVideoContext.getVideoManager();
            initAdapter();
            RecyclerView recyclerView = new RecyclerView(mVideoContext.mActivity);
            recyclerView.setAdapter(mHscAdapter);
            this.mRecyclerView = recyclerView;

            recyclerView.addItemDecoration(new RecycleViewDivider(
                    mVideoContext.mActivity, 1,
                    DWViewUtil.dip2px(mVideoContext.mActivity, 10), Color.parseColor("#000000")));
            // A horizontal layout manager is what makes the strip scroll sideways. The scroll
            // listener and playFirstItem query it for visible positions.
            mLinearLayoutManager = new LinearLayoutManager(mVideoContext.mActivity);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(mLinearLayoutManager);

            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Work happens only once scrolling comes to rest. Exposure is tracked first,
                    // then the previous range is updated, then one entry is chosen to play.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && mLinearLayoutManager != null) {
                        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();

                        trackExposureOfItem(firstVisibleItem, lastVisibleItem, pastFirst, pastLast);
                        pastFirst = firstVisibleItem;
                        pastLast = lastVisibleItem;

                        // Reads the on-screen left x of child 0 and of child 2, or of child 1 when
                        // only two children exist. With fewer than two children nothing is
                        // switched.
                        int[] firstLeft = new int[2];
                        int[] lastLeft = new int[2];
                        int pos = firstVisibleItem;
                        if (mRecyclerView != null) {
                            View firstChildAt = mRecyclerView.getChildAt(0);
                            if (firstChildAt == null) {
                                return;
                            }
                            firstChildAt.getLocationOnScreen(firstLeft);
                            View lastChildAt = mRecyclerView.getChildAt(2);
                            if (lastChildAt == null) {
                                lastChildAt = mRecyclerView.getChildAt(1);
                            }
                            if (lastChildAt == null) {
                                return;
                            }
                            lastChildAt.getLocationOnScreen(lastLeft);

                            // 如果末尾的view的左位置在屏幕内且消失了，那么就先尝试触发尾部的
                            if (lastVisibleItem == mShow.albums.size() - 1 && lastLeft[0] + DWViewUtil.dip2px(mVideoContext.mActivity, 110) < AndroidUtils.getScreenWidth()
                                    && lastLeft[0] + DWViewUtil.dip2px(mVideoContext.mActivity, 135) > AndroidUtils.getScreenWidth()) {
                                 pos = lastVisibleItem;
                            } else if (firstLeft[0] > 0 && firstVisibleItem == 0 || firstLeft[0] >= 0) {
                                pos = firstVisibleItem;
                            } else {
                                pos = firstVisibleItem + 1;
                            }
                        }

                        // 应该处理能够完全显示的那一个item
                        DWInstance dwInstance = mDwInstanceMap.get(pos);
                        // If the chosen position has no player (a picture or an unbound entry),
                        // the running video is left as it is.
                        if (dwInstance == null) {
                            return;
                        }

                        // The outgoing entry's icon is looked up before the current position
                        // changes.
                        View ivPlayBtn = mPlayBtnMap.get(mCurrentDWInstancePos);
                        // Switching pauses the old player and sets it to the PIC type. Its icon is
                        // shown again and its parent is routed to the detail page. The new player
                        // then resumes or starts and becomes current. Choosing the same player
                        // again does nothing.
                        if (dwInstance != mCurrentDWInstance) {
                            if (mCurrentDWInstance != null) {
                                mCurrentDWInstance.pauseVideo();
                                mCurrentDWInstance.setInstanceType(DWInstanceType.PIC);
                                if (mShow.albums != null && mCurrentDWInstancePos < mShow.albums.size() && mCurrentDWInstancePos >= 0) {
                                    final CustomizedVideoFeed.Album album = mShow.albums.get(mCurrentDWInstancePos);
                                    if (ivPlayBtn != null && ivPlayBtn.getParent() != null) {
                                        ((View)ivPlayBtn.getParent()).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                goToDetail(album);
                                            }
                                        });
                                    }
                                    if (ivPlayBtn != null) {
                                        ivPlayBtn.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            dwInstance.setInstanceType(DWInstanceType.VIDEO);
                            if (dwInstance.getVideoState() == 2) {
                                dwInstance.playVideo();
                            } else {
                                dwInstance.start();
                            }

                            mCurrentDWInstance = dwInstance;
                            mCurrentDWInstancePos = pos;
                        }
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

            });

            // new Handler(this) uses the looper of the thread calling initView, and this
            // controller's handleMessage handles its messages.
            if (mHandler == null) {
                mHandler = new Handler(this);
            }

            // The first exposure pass is queued instead of run directly, so it executes after
            // initView returns. It then treats the previous range as -1, so the whole visible
            // range counts as new.
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_EXPOSURE_INIT;
            mHandler.sendMessage(msg);

            LinearLayout rootView = new LinearLayout(mVideoContext.mActivity);
            rootView.setOrientation(LinearLayout.VERTICAL);
            rootView.setBackgroundColor(Color.BLACK);

            // A section title is added only when the feed has one with a positive font size and
            // non-empty text.
            if(mVideoFeed.sectionTitle != null && mVideoFeed.sectionTitle.fontSize > 0 && !TextUtils.isEmpty(mVideoFeed.sectionTitle.text)) {
                mSectionTitleController = new SectionTitleController(mVideoContext, mVideoFeed);
                rootView.addView(mSectionTitleController.getView());
            }

            // The account header is added before the list, which gives a vertical order of title,
            // account row, then album strip.
            initAccountView(rootView);
            renderAccountView();

            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The strip starts 54 dp from the left edge of the root.
            contentParams.leftMargin = DWViewUtil.dip2px(mVideoContext.mActivity, 54);
            rootView.addView(recyclerView, contentParams);

            mRootView = rootView;
            // The root is given list-item layout params with a width equal to the screen width and
            // a height that wraps its content.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(DWViewUtil.getScreenWidth(), AbsListView.LayoutParams.WRAP_CONTENT);
            mRootView.setLayoutParams(lp);
        }
    }

    @Override
    public void refresh(VideoFeed videoFeed) {
        // Only the data is swapped. The adapter reads the new mShow on its next count query or
        // bind.
        this.mVideoFeed = videoFeed;
        mShow = mVideoFeed.show;
    }

    @Override
    public void setLayerVisibility(int visibility) {

    }

    @Override
    public void setLayerVisibilitySpecialForBugfix(int visibility) {

    }

    @Override
    public void destroy() {
        // Destroys and removes the players for positions 0 up to the current album count.
        // Positions at or beyond that count are left in the map.
        int totalNum = mShow.albums != null ? mShow.albums.size() : 0;
        for (int i = 0; i < totalNum; i++) {
            DWInstance dwInstance = mDwInstanceMap.remove(i);
            if (dwInstance != null) {
                dwInstance.destroy();
            }
        }
    }

    @Override
    public VideoController getVideoController() {
        // 永远返回特定的控制器
        return new AcFlagVideoController(mVideoContext, mVideoFeed, new HashMap<String, String>());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the first-exposure message is handled. Every message is reported as handled by
        // returning true.
        if (msg.what == MSG_EXPOSURE_INIT) {
            int newFirstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
            int newLastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            trackExposureOfItem(newFirstVisibleItem, newLastVisibleItem, -1, -1);
            pastFirst = newFirstVisibleItem;
            pastLast = newLastVisibleItem;
        }

        return true;
    }

    public class RecommendItemViewHolder extends RecyclerView.ViewHolder {

        public RecommendItemViewHolder(View itemView) {
            super(itemView);

        }

    }

    /**
     * The header's views are kept in fields for renderAccountView. "Show all" and the arrow both
     * send clicks to this controller's onClick.
     */
    private void initAccountView(ViewGroup rootView) {
        llAccountView = (LinearLayout) View.inflate(mVideoContext.mActivity, R.layout.ict_blacklight_album_account, null);
        ivUserHead = llAccountView.findViewById(R.id.tiv_head_image);
        tvUserNick = llAccountView.findViewById(R.id.tv_user_nick);
        tvUserCount = llAccountView.findViewById(R.id.tv_user_count);
        TextView tvShowAll = llAccountView.findViewById(R.id.tv_show_all);
        tvShowAll.setOnClickListener(this);
        TIconFontTextView tvRightArrow = llAccountView.findViewById(R.id.tv_right_arrow);
        tvRightArrow.setOnClickListener(this);

        rootView.addView(llAccountView);
    }

    private void renderAccountView() {
        // Without a title the whole header is hidden, and none of its fields are filled.
        if (mShow.title == null) {
            llAccountView.setVisibility(View.GONE);
            return;
        }

        // The count line wraps the account count, for example 5, in fixed text around the number.
        setImage(ivUserHead, mShow.title.headPic, mShow.title.headPicShape);
        AndroidUtils.setText(tvUserNick, mShow.title.accountNick);
        AndroidUtils.setText(tvUserCount, "等" + mShow.title.accountCnt + "位用户");

    }

    /**
     * The cover view is the outer controller's RecyclerView, which stays null until initView has
     * built it.
     */
    public class AcFlagVideoController extends VideoController {
        public AcFlagVideoController(VideoContext videoContext, VideoFeed videoFeed, HashMap<String, String> sceneTag) {
            super(videoContext, videoFeed, sceneTag);
        }

        @Override
        public View getCoverView() {
            return mRecyclerView;
        }

    }
}
