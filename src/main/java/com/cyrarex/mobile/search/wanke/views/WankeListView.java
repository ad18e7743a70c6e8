/*
 * Shows search result items in a pull-to-refresh list below three header views (an invisible
 * placeholder, a guide header and a sort bar) and a status footer. Data comes from the shared
 * WankeDataModel: a pull-down or a sort change asks for the first page, and reaching the end of
 * the list asks for the next one. Each data event replaces the adapter contents and sets the
 * footer. Touch events keep lastPos and isScrollDown current, and onScroll sets the direction
 * itself during flings. onScroll uses that direction with the header offsets to tell the hosting
 * WankeResultActivity how far to fade the header and whether to show its sort bar. The context
 * must be that activity, because it is cast without a check.
 */
package com.cyrarex.mobile.search.wanke.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.image.EtaoImageLoader;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.view.PullListView;
import com.cyrarex.mobile.search.WankeResultActivity;
import com.cyrarex.mobile.search.util.SearchUserTrack;
import com.cyrarex.mobile.search.views.SearchFakeHeader;
import com.cyrarex.mobile.search.wanke.data.WankeDataModel;
import com.cyrarex.mobile.search.wanke.data.WankeItem;
import com.cyrarex.mobile.search.wanke.data.WankeResult;
import com.cyrarex.mobile.search.will.listmode.ModeListViewManager;
import com.cyrarex.mobile.search.will.request.SearchDataEventListener;
import com.cyrarex.mobile.search.will.views.ListFooterView;
import com.cyrarex.mobile.search.will.views.ListStatus;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageReuseInfo;
import in.srain.cube.views.list.ListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;

import java.util.HashMap;
import java.util.List;

// 玩客结果页List
public class WankeListView extends PullListView {

    /**
     * onScroll compares firstVisibleItem with this: while the list moves toward the top and one of
     * the first four rows is visible, the header fade is still updated.
     */
    private final int HEAD_COUNT = 4;
    /**
     * Static so the static ListViewHolder can reach it; every new list replaces it in initView, so
     * all holders load through the loader of the most recently built list.
     */
    private static EtaoImageLoader mImageLoader;
    private static ImageReuseInfo mImageReuseInfo = ModeListViewManager.sImageReuseInfoManger
            .create("1");
    private ListViewDataAdapter<WankeItem> adapter;
    /**
     * First visible position as recorded by the last touch event; onTouchEvent updates it, and
     * onScroll only reads it.
     */
    private int lastPos = 0;
    private WankeDataModel wankeDataModel;
    private WankeHeaderView mHeaderView;
    private SearchFakeHeader mSearchFakeHeader;
    private WankeSortView mWankeSortView;
    private ListFooterView mFooterView;
    private AbsListView.OnScrollListener mScrollListener;
    /**
     * Raw Y used for the 20-pixel direction threshold; -1 means no finger is down, which lets
     * onScroll decide the direction itself during a fling.
     */
    private float mLastY = -1; // save event y
    /**
     * True when content moves toward later rows (finger moving up), false when it moves toward the
     * top.
     */
    private boolean isScrollDown = true;

    private AbsListView.OnScrollListener scrollLister = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The direction is taken from a change in position only when no touch is in progress;
            // during a touch onTouchEvent sets isScrollDown.
            int pos = getFirstVisiblePosition();
            if (pos > lastPos) {
                if (mLastY == -1) {
                    isScrollDown = true;
                }
            } else if (pos < lastPos) {
                if (mLastY == -1) {
                    isScrollDown = false;
                }
            }
            if (null != mHeaderView) {
                // y is how far the header block has scrolled off. With the placeholder 100, header
                // 300 and sort bar 80 pixels tall and stacked at the top, the sort bar bottom is
                // 480 and y is 0; after 50 pixels of scrolling the bottom is 430 and y is -50.
                float y = mWankeSortView.getBottom()
                        - mSearchFakeHeader.getHeight()
                        - mHeaderView.getHeight() - mWankeSortView.getHeight();
                if (y <= 0 && isScrollDown) { // y 为Header和Sort整体的滑动偏移
                    WankeResultActivity wankeResult = (WankeResultActivity) getContext();
                    wankeResult.fadeHeadSlowly(y, isScrollDown, firstVisibleItem, mHeaderView.getHeight(), mWankeSortView.getTop());
                } else if (!isScrollDown && mWankeSortView.getTop() > 0 && firstVisibleItem < HEAD_COUNT) {
                    WankeResultActivity wankeResult = (WankeResultActivity) getContext();
                    wankeResult.fadeHeadSlowly(y, isScrollDown, firstVisibleItem, mHeaderView.getHeight(), mWankeSortView.getTop());
                } else if (!isScrollDown && firstVisibleItem > 4) {
                    // 滑动范围已超过header，直接通知sort状态
                    WankeResultActivity wankeResult = (WankeResultActivity) getContext();
                    wankeResult.notifySortViewChangeState(false);
                }
            }

            // 滑动到底部且还有更多页时加载下一页
            if (firstVisibleItem + visibleItemCount >= totalItemCount
                    && totalItemCount > getHeaderViewsCount()
                    && wankeDataModel != null && wankeDataModel.hasMorePage()) {
                // totalItemCount > getHeaderViewsCount() stops a list that holds only headers from
                // paging. This runs on every scroll callback in which the end is visible and more
                // pages remain.
                wankeDataModel.queryNextPage();
            }

            // Only onScroll is forwarded, and only to the single listener last passed to
            // registOnScrollListener.
            if (mScrollListener != null) {
                mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                        totalItemCount);
            }
        }
    };

    /**
     * WankeDataModel calls this for its data events. On the first page it also ends the
     * pull-to-refresh state and shows the guide; for every event it then picks the footer and
     * copies the model's full item list into the adapter.
     */
    private SearchDataEventListener<WankeResult> dataEventListener = new SearchDataEventListener<WankeResult>() {
        @Override
        public void onSearchDataEvent(SearchDataEventListener.SearchDataEventName eventName, WankeResult wankeResult) {
            if (SearchDataEventListener.SearchDataEventName.first_page_loaded.equals(eventName)) {
                refreshComplete();
                mHeaderView.showGuide(wankeResult.mWankeGuide);
            }

            List<WankeItem> items = wankeDataModel.getWankeItems();
            // No items gives a not-found footer with the query keyword, and no further page gives
            // the end message; otherwise the loaded status hides the footer (see
            // showFootViewStatus).
            if (items.size() == 0) {
                String searchKey = wankeDataModel.getWankeQuery().getKeyWord();
                showFootViewStatus(ListStatus.createNotFoundStatus(TaoApplication.context, searchKey));
            } else if (!wankeDataModel.hasMorePage()) {
                showFootViewStatus(ListStatus.createNoMoreStatus(getContext()));
            } else {
                showFootViewStatus(ListStatus.createDataLoaed(getContext()));
            }
            updateData(items);
        }

        @Override
        public void onLoadingData() {
            if (wankeDataModel.isFirstPage()) {
            }
        }
    };

    public WankeListView(Context context) {
        this(context, null);
    }

    public WankeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WankeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, false);
        initView();
    }

    /**
     * Headers and footer are added before setAdapter so that ListView wraps the adapter with them;
     * the data listener goes on the shared model instance.
     */
    private void initView() {
        wankeDataModel = WankeDataModel.getInstance();
        initHeadView(); // 固定头部
        initFootView();
        mImageLoader = EtaoImageLoader.createMutableImageLoader(getContext());//图片对象
        wankeDataModel.addSearchDataEventListener(dataEventListener);//设置数据事件监听
        setOnScrollListener(scrollLister);//设置滑动监听
        ViewHolderCreator<WankeItem> listViewHolderCreator = new ViewHolderCreator<WankeItem>() {//adapter
            @Override
            public ViewHolderBase<WankeItem> createViewHolder() {
                return new ListViewHolder();
            }
        };
        adapter = new ListViewDataAdapter<WankeItem>(listViewHolderCreator);
        setAdapter(adapter);
        setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // Jumps to the first row and asks for page one; the first_page_loaded event then
                // calls refreshComplete.
                setSelection(0);
                wankeDataModel.queryFirstPage();
            }

            @Override
            public void onLoadMore() {
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headCount = getHeaderViewsCount();
                // ListView's header wrapper reports id -1 for header and footer rows, so id >= 0
                // keeps to result items. Subtracting the header count turns the list position into
                // the adapter index, e.g. position 5 with a header count of 4 is item 1.
                if (position >= 0 && id >= 0) {
                    int index = position - headCount;
                    WankeItem mWankeItem = adapter.getItem(index);
                    String title = mWankeItem.mTitle;
                    String link = mWankeItem.mLink;
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("url", link);
                    PanelManager.getInstance().switchPanel(63, bundle, null);

                    //添加点击item的usertrack
                    HashMap<String, String> queryMap = wankeDataModel.getWankeQuery().getQueryMap();
                    String sort = queryMap.get("q");
                    if (WankeSortView.SALE_SORT.equals(sort)) {
                        sort = "sales";
                    } else {
                        sort = "default";
                    }
                    String keyword = queryMap.get("q");
                    String cat = queryMap.get("cat");
                    String ppath = queryMap.get("ppath");
                    // The tracked text reads
                    // item_id=<wpid>,keyword=<q>,cat=<cat>,ppath=<ppath>,sort=<sales or default>;
                    // string concatenation writes a missing map entry as the word null.
                    keyword = "keyword=" + keyword + ",cat=" + cat + ",ppath=" + ppath + ",sort=" + sort;
                    String info = "item_id=" + mWankeItem.mWpid + "," + keyword;
                    SearchUserTrack.clickWankeItem(info);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener, and scrollLister calls it after its own handling.
     */
    public void registOnScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * The order of addHeaderView sets the stacking: placeholder, guide header, sort bar. The
     * placeholder is INVISIBLE rather than GONE, so it still takes its height, which onScroll
     * subtracts.
     */
    private void initHeadView() {
        mSearchFakeHeader = new SearchFakeHeader(getContext());
        mSearchFakeHeader.setVisibility(INVISIBLE);
        mWankeSortView = new WankeSortView(getContext());
        mHeaderView = new WankeHeaderView(getContext());
        addHeaderView(mSearchFakeHeader);
        addHeaderView(mHeaderView);
        addHeaderView(mWankeSortView);
        super.addPullHeadView(); // add head Pull view

        // 设置排序更新监听
        wankeDataModel.addWankeSortChangeListener(mWankeSortView);
    }

    private void initFootView() {
        mFooterView = new ListFooterView(getContext());
        addFooterView(mFooterView);
    }

    /**
     * The adapter contents are replaced rather than appended, so the list passed in must be the
     * whole result and not just the newest page.
     */
    private void updateData(List<WankeItem> items) {
        adapter.getDataList().clear();
        adapter.getDataList().addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If ACTION_DOWN was never seen, the first event sets the baseline so that no delta is
        // measured from -1.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                // A touch that starts at the top row always counts as moving toward later rows.
                lastPos = this.getFirstVisiblePosition();
                if (lastPos == 0) {
                    isScrollDown = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int firstVisibleItem = this.getFirstVisiblePosition();
                // A change in the first visible row decides the direction and resets both
                // baselines. Within the same row only a move of more than 20 raw pixels does, e.g.
                // moving from 500 to 525 gives 25 and sets isScrollDown false.
                if (firstVisibleItem > lastPos) {
                    isScrollDown = true;
                    mLastY = ev.getRawY();
                    lastPos = firstVisibleItem;
                } else if (firstVisibleItem < lastPos) {
                    isScrollDown = false;
                    mLastY = ev.getRawY();
                    lastPos = firstVisibleItem;
                } else {
                    float deltaY = ev.getRawY() - mLastY;
                    if (deltaY > 20) {
                        // 向上滑动
                        isScrollDown = false;
                        mLastY = ev.getRawY();
                    } else if (deltaY < -20) {
                        // 向下滑动
                        isScrollDown = true;
                        mLastY = ev.getRawY();
                    }
                }
                // Once the first visible index is above 4, the sort bar state follows the
                // direction: true when moving toward later rows, false when moving toward the top.
                if (!isScrollDown && firstVisibleItem > 4) {
                    // 滑动范围已超过header，直接通知sort状态
                    WankeResultActivity wankeResult = (WankeResultActivity) getContext();
                    wankeResult.notifySortViewChangeState(false);
                } else if (isScrollDown && firstVisibleItem > 4) {
                    WankeResultActivity wankeResult = (WankeResultActivity) getContext();
                    wankeResult.notifySortViewChangeState(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // -1 marks the touch as ended, so onScroll may set the direction during the fling
                // that follows.
                mLastY = -1; // reset
                // 计算初始位置和最终位置
                int tempFirst = this.getFirstVisiblePosition();
                // This compares with the row recorded at the last change, so a release within the
                // same row keeps the direction found during the move.
                if (tempFirst > lastPos) {
                    isScrollDown = true;
                } else if (tempFirst < lastPos) {
                    isScrollDown = false;
                }
                break;
            default:
                break;
        }
        // The parent still handles every event, so scrolling and pull-to-refresh do not depend on
        // this tracking.
        return super.onTouchEvent(ev);
    }

    /**
     * Only list_data_loaded hides the footer, and the other listed statuses show it. The text is
     * set in every case, and a status not in the switch leaves the visibility as it was.
     */
    private void showFootViewStatus(ListStatus listStatus) {
        ListStatus.Status status = listStatus.getStatus();
        switch (status) {
            case list_data_empty:
                mFooterView.setVisibility(VISIBLE);
                break;
            case list_data_loaded:
                mFooterView.setVisibility(GONE);
                break;
            case loading:
                mFooterView.setVisibility(VISIBLE);
                break;
            case list_data_no_more:
                mFooterView.setVisibility(VISIBLE);
                break;
        }
        mFooterView.setText(listStatus.getText());
    }

    /**
     * Static, so it holds no reference to the list; it reads the image loader and reuse info
     * through the static fields.
     */
    private static class ListViewHolder extends ViewHolderBase<WankeItem> {

        private CubeImageView mWankePic;
        private TextView mWankeTitle;
        private TextView mWankePrice;
        private TextView mWankeSales;
        private TextView mWankeScore;
        private TextView mWankeScorePercent;
        private TextView mWankeRank;
        private RelativeLayout mImpressLayout;
        private TextView mImpressTitle;
        private RelativeLayout mCommentLayout;
        private TextView mCommentContent;

        @Override
        public View createView(LayoutInflater layout) {
            // Child views are looked up once here, and showData reuses them for each item bound to
            // this row.
            View view = layout.inflate(R.layout.wanke_result_item, null);
            mWankePic = (CubeImageView) view.findViewById(R.id.wanke_item_pic);
            mWankeTitle = (TextView) view.findViewById(R.id.wanke_item_title);
            mWankePrice = (TextView) view.findViewById(R.id.wanke_item_price);
            mWankeScore = (TextView) view.findViewById(R.id.wanke_item_score);
            mWankeScorePercent = (TextView) view.findViewById(R.id.wanke_item_score_percent);
            mWankeRank = (TextView) view.findViewById(R.id.wanke_item_rank);
            mWankeSales = (TextView) view.findViewById(R.id.wanke_item_sale);
            mImpressLayout = (RelativeLayout) view.findViewById(R.id.impress_layout);
            mImpressTitle = (TextView) view.findViewById(R.id.impress_title);
            mCommentLayout = (RelativeLayout) view.findViewById(R.id.comment_layout);
            mCommentContent = (TextView) view.findViewById(R.id.comment_content);
            return view;
        }

        @Override
        public void showData(int pos, WankeItem wankeItem) {

            mWankePic.loadImage(mImageLoader, wankeItem.mPIc, ModeListViewManager.sGirdModeImageSize, mImageReuseInfo);
            mWankeTitle.setText(wankeItem.mTitle);
            // A price of exactly "0" shows the no-price text instead of "￥0".
            if ("0".equals(wankeItem.mPrice)) {
                mWankePrice.setText("暂无价格");
            } else {
                mWankePrice.setText("￥" + wankeItem.mPrice);
            }
            mWankeScore.setText(wankeItem.mSore);
            String rank = wankeItem.mRank;
            // The rank shows as 第N名 and is hidden when empty, so a recycled row does not keep an
            // older rank.
            if (!TextUtils.isEmpty(rank)) {
                mWankeRank.setVisibility(VISIBLE);
                mWankeRank.setText("第" + wankeItem.mRank + "名");
            } else {
                mWankeRank.setVisibility(GONE);
            }
            mWankeSales.setText(wankeItem.mQuantity);
            mWankeScorePercent.setText(wankeItem.mSorePercent);

            String mImpres = wankeItem.mImpressTitle;
            String mDianping = wankeItem.mDianping;

            if (TextUtils.isEmpty(mImpres)) {
                mImpressLayout.setVisibility(GONE);
            } else {
                mImpressLayout.setVisibility(VISIBLE);
                // Non-empty was checked first, so the length is at least 1 and substring cannot
                // fail. The last character is dropped and spaces are trimmed, e.g. "好用 ," becomes
                // "好用".
                mImpres = mImpres.substring(0, mImpres.length() - 1).trim();
                mImpressTitle.setText(mImpres);
            }

            // The comment row shows only when there is a comment and no impression. It tests the
            // trimmed text, so a one-character impression leaves mImpres empty and the comment row
            // can show as well.
            if (!TextUtils.isEmpty(mDianping) && TextUtils.isEmpty(mImpres)) {
                mCommentLayout.setVisibility(VISIBLE);
                mCommentContent.setText(mDianping);
            } else {
                mCommentLayout.setVisibility(GONE);
            }

        }

    }
}
