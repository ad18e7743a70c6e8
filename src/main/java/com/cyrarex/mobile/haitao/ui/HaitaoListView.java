package com.cyrarex.mobile.haitao.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.detail.share.RingImageLoaderHandler;
import com.cyrarex.mobile.detail.share.view.PullListView;
import com.cyrarex.mobile.groupon.event.NoMoreDataEvent;
import com.cyrarex.mobile.haitao.dao.HaitaoDataModel;
import com.cyrarex.mobile.haitao.dao.HaitaoFeedItem;
import com.cyrarex.mobile.haitao.event.BestDataEvent;
import com.cyrarex.mobile.haitao.usertrack.HaitaoUsertrack;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;

/**
 * Pull-to-refresh feed list with the banner, midday and best-groupon headers above it. Header rows
 * shift list positions, so an adapter index is the list position minus getHeaderViewsCount().
 */
public class HaitaoListView extends PullListView {

    private HaitaoHeadView headView;

    private HaitaoHeaderBanner mHeaderBanner;

    private HaitaoHeaderMidday mHeaderMidday;

    /**
     * Optional. It stays null until setmBackToTop runs, and onScroll skips it while null.
     */
    private ImageView mBackToTop;

    /**
     * Used only for user avatars. mImageLoader serves feed pictures and both groupon headers.
     */
    private EtaoImageLoader mRingImageLoader;

    private EtaoImageLoader mImageLoader;

    private ListViewDataAdapter<HaitaoFeedItem> mAdapter;

    public HaitaoListView(Context context) {
        this(context, null);
    }

    public HaitaoListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HaitaoListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, false);
        initView();
    }

    private void initView() {

        // Both loaders must exist before initHeadView, because the headers store mImageLoader
        // there. Reversing the order would leave them with null.
        mImageLoader = EtaoImageLoader.createMutableImageLoader(getContext());
        mRingImageLoader = EtaoImageLoader
            .createMutableImageLoader(getContext(), new RingImageLoaderHandler(
                getContext()));

        initHeadView();

        setOnScrollListener(scrollListener);
        setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Header rows occupy the first positions, so a header tap gives a negative index
                // and is ignored. For example, with 4 header rows, position 4 maps to adapter item
                // 0.
                int index = position - getHeaderViewsCount();
                if (index >= 0 && mAdapter != null) {
                    HaitaoFeedItem feedItem = mAdapter.getItem(index);


                    if (feedItem != null) {

                        HaitaoUsertrack.clickHaiTaoWankeList(feedItem.feedId);

                        JumpRefer jumpRefer = new JumpRefer();
                        jumpRefer.ctrlName = "WankeList";
                        // Here id is the AdapterView row id, while the tracking call above uses
                        // feedItem.feedId.
                        jumpRefer.args = "wanke_id=" + id;
                        jumpRefer.attachment = "wanke_id:" + id;

                        // The detail page is keyed by feedItem.id, not feedId.
                        String uri = "etao://zhuantiDetail?sid="
                                       + feedItem.id;

                        JumpModule.jumpToPageByEtaoSchema(uri, jumpRefer);
                    }
                }
            }
        });
    }

    /**
     * Headers appear in the order they are added, so the banner sits above the midday header, which
     * sits above the best-groupon header.
     */
    private void initHeadView() {
        // Called before the other headers, so the pull header sits above all three sections.
        super.addPullHeadView();
        mHeaderBanner = new HaitaoHeaderBanner(getContext());
        addHeaderView(mHeaderBanner);
        mHeaderMidday = new HaitaoHeaderMidday(getContext());
        mHeaderMidday.initImage(mImageLoader);
        addHeaderView(mHeaderMidday);

        headView = new HaitaoHeadView(getContext());
        headView.initImage(mImageLoader);
        addHeaderView(headView);
        initLoadState();
        loading();
        setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                // Jumps back to the first row before asking the model to reload page one.
                HaitaoListView.this.setSelection(0);
                // 重新请求第一页数据
                HaitaoDataModel.getInstance().queryFirstPage();
            }

            // Paging comes from the end-of-list check in scrollListener, not from this callback.
            @Override
            public void onLoadMore() {

            }
        });

        ViewHolderCreator<HaitaoFeedItem> creator = new ViewHolderCreator<HaitaoFeedItem>() {
            @Override
            public ViewHolderBase<HaitaoFeedItem> createViewHolder() {
                return new HaitaoViewHolder();
            }
        };
        // Headers are added before setAdapter. On older Android versions, ListView rejected header
        // views added after an adapter was set.
        mAdapter = new ListViewDataAdapter<HaitaoFeedItem>(creator);

        setAdapter(mAdapter);

        setDataTag("HaitaoListView");

    }

    /**
     * Replaces whatever the banner held with the newly rendered view.
     */
    public void asynRenderFinish(View view) {
        mHeaderBanner.removeAllViews();
        mHeaderBanner.addView(view);
    }

    /**
     * Stores the button, which onScroll shows or hides, and makes a tap scroll back to the first
     * row.
     */
    public void setmBackToTop(ImageView mBackToTop) {
        this.mBackToTop = mBackToTop;
        mBackToTop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                HaitaoListView.this.setSelection(0);
            }
        });
    }

    /**
     * Field initialisers run after the superclass constructor but before initView, so this
     * listener exists when initView registers it.
     */
    private OnScrollListener scrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {

                int firstIndex = view.getFirstVisiblePosition();
                int lastIndex = view.getLastVisiblePosition();

                // Convert list positions to adapter positions by skipping the header views
                if (firstIndex < getHeaderViewsCount())
                    firstIndex = 0;
                else
                    firstIndex -= getHeaderViewsCount();

                if (lastIndex < getHeaderViewsCount())
                    lastIndex = 0;
                else
                    lastIndex -= getHeaderViewsCount();

                StringBuilder builder = new StringBuilder("");
                // The loop is bounded by the adapter count, because the last visible position can
                // lie beyond the feed items. For example, with 4 headers, visible positions 2 to 6
                // map to items 0 to 2.
                for (int i = firstIndex; i <= lastIndex && i < mAdapter.getCount(); i++) {
                    HaitaoFeedItem menu = mAdapter.getItem(i);
                    if (menu != null) {
                        // Ids are joined with underscores, for example "11_12_13". A null item is
                        // skipped without a separator.
                        if (i == firstIndex) {
                            builder.append(menu.feedId);
                        } else {
                            builder.append("_" + menu.feedId);
                        }
                    }
                }
                HaitaoUsertrack.HaitaoScrollStop(builder.toString());
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (mBackToTop != null) {
                // Shows the button once more than 5 feed rows are above the first visible row. For
                // example, with 4 headers, firstVisibleItem 10 gives 6, which shows it.
                if (firstVisibleItem - getHeaderViewsCount() > 5) {
                    mBackToTop.setVisibility(View.VISIBLE);
                } else {
                    mBackToTop.setVisibility(View.INVISIBLE);
                }
            }

            // The second condition keeps a list holding only headers from requesting pages. The
            // check runs on every scroll callback while the end is in view, so queryNextPage can
            // be called repeatedly.
            if ((firstVisibleItem + visibleItemCount >= totalItemCount)
                && totalItemCount > getHeaderViewsCount()) {
                // Reached the end of the list: load the next page
            	HaitaoDataModel.getInstance().queryNextPage();
            }
        }
    };

    /**
     * Ends the refresh indicator, then rebuilds both groupon headers from the model's current
     * index result.
     */
    public void groupnDataCome() {
        refreshComplete();
        headView.notifyData();
        mHeaderMidday.notifyDataCome();
    }

    /**
     * Replaces the whole list with the model's full data set rather than appending. The event
     * itself is not read.
     */
    public void bestDataCome(BestDataEvent event) {
        mAdapter.getDataList().clear();
        mAdapter.getDataList().addAll(HaitaoDataModel.getInstance().getAllData());
        mAdapter.notifyDataSetChanged();
    }

    public void noMoreData(NoMoreDataEvent event) {
        loadFinish();
    }

    private class HaitaoViewHolder extends ViewHolderBase<HaitaoFeedItem> {

        private CubeImageView mAuctionPic;
        private TextView mDetail;
        private TextView mTitle;
        private TextView mUsernick;
        private CubeImageView mUserAvatar;
        private TextView mSiteName;

        @Override
        public View createView(LayoutInflater layoutInflater) {
            View view = layoutInflater.inflate(R.layout.best_auction, null);
            mUserAvatar = (CubeImageView) view.findViewById(R.id.user_avatar);
            mUsernick = (TextView) view.findViewById(R.id.user_nick);
            mSiteName = (TextView) view.findViewById(R.id.site_name);
            mAuctionPic = (CubeImageView) view.findViewById(R.id.auction_pic);
            mTitle = (TextView) view.findViewById(R.id.title);
            mDetail = (TextView) view.findViewById(R.id.detail);
            return view;
        }

        @Override
        public void showData(int position, HaitaoFeedItem item) {
            // Pictures are requested as 82 dp squares, about 164 px at density 2.
            int width = DensityUtil.dip2px(82.0F);
            mUserAvatar.loadImage(mRingImageLoader, item.userAvatar);
            mUsernick.setText(item.userNick);
            mSiteName.setText(item.siteName);
            mAuctionPic.loadImage(mImageLoader, item.mediumPic, width, width);
            mTitle.setText(item.title);
            mDetail.setText(item.content);
            // Rows are recycled, so a new listener is bound on every showData to point at the
            // row's current item.
            mSiteName.setOnClickListener(new SiteClickListener(item));

        }
    }

    private class SiteClickListener implements OnClickListener {

        private HaitaoFeedItem mHaitaoFeedItem;

        public SiteClickListener(HaitaoFeedItem feedItem) {
            mHaitaoFeedItem = feedItem;
        }

        @Override
        public void onClick(View v) {
            if (mHaitaoFeedItem != null) {

                HaitaoUsertrack.clickSite(mHaitaoFeedItem.siteId);

                String jumpUri = "etao://wanke?site_id=" + mHaitaoFeedItem.siteId;
                JumpModule.jumpToPageByEtaoSchema(jumpUri, null);
            }
        }
    }

    /**
     * This and the next two methods only forward to the midday header, which owns the countdown
     * timer.
     */
    public void activityPause() {
        mHeaderMidday.activityPause();
    }

    public void middyGroupExpire() {
        mHeaderMidday.middyGroupExpire();
    }

    public void syncFinish(String serverTime) {
        mHeaderMidday.syncFinish(serverTime);
    }

}
