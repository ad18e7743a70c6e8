/*
 * Shows a pull-to-refresh grid of list items with a banner header, backed by the shared
 * HaitaoHomeDataModel singleton. onResume asks for the first page when the model's page start is
 * 0, a pull forces a first-page reload, and reaching the bottom asks for the next page. Every
 * answer arrives as a HaitaoHomeDataEvent on the bus. On success the handler redraws the grid,
 * updates the load-more footer and sets the banner. The adapter is handed the model's page info
 * once at creation, so the model owns the list and the views only render it. Scroll stops and item
 * taps are reported to AutoUserTrack.
 */
package com.cyrarex.mobile.haitao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyrarex.mobile.common.activity.DoubleClickExitBaseActivity;
import com.cyrarex.mobile.common.event.SimpleEventHandler;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.haitao.dao.HaitaoHomeDataModel;
import com.cyrarex.mobile.haitao.dao.HaitaoHomeListItem;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.temai.TMSoldOutImageLoader;
import com.cyrarex.mobile.ut.AutoUserTrack;
import com.cyrarex.mobile.util.Env;
import com.cyrarex.mobile.views.ETaoPtrFrame;
import com.cyrarex.mobile.views.LoadMoreGridViewContainer;
import com.cyrarex.mobile.views.LoadMoreHandler;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.util.LocalDisplay;
import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.list.PagedListViewDataAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.list.ViewHolderCreator;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class HaitaoHomeActivity extends DoubleClickExitBaseActivity {

    private static int SPAN = LocalDisplay.dp2px(10);

    private PagedListViewDataAdapter<HaitaoHomeListItem> mListViewDataAdapter;
    private HaitaoHomeDataModel mDataModel;
    private ETaoPtrFrame mPtrFrame;

    private CubeImageView mHeaderImageView;

    private GridViewWithHeaderAndFooter mGridView;
    private LoadMoreGridViewContainer mLoadMoreGridViewContainer;

    private ImageLoader mImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_haitao_home);

        mImageLoader = TMSoldOutImageLoader.create(this);

        setHeaderTitle("海淘代购");
        // The left header slot gets empty text and no click handler, so the title bar offers no
        // back action on this screen.
        setLeftText("");
        mTitleHeaderBar.setLeftOnClickListener(null);

        mLoadMoreGridViewContainer = (LoadMoreGridViewContainer) findViewById(R.id.haitao_home_ptr_content);
        mGridView = mLoadMoreGridViewContainer.getGridView();

        View headerView = getLayoutInflater().inflate(R.layout.haitao_home_header, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header opens panel 113 with an empty bundle only outside production
                // builds; in production the tap does nothing.
                if (!Env.isProd()) {
                    Bundle bundle = new Bundle();
                    PanelManager.getInstance().switchPanel(113, bundle, null);
                }
            }
        });
        mHeaderImageView = (CubeImageView) headerView.findViewById(R.id.haitao_home_header_image);
        // The banner drawable is kept when the header scrolls out of view, so it does not reload
        // each time it returns; onDestroy clears it explicitly instead.
        mHeaderImageView.setClearDrawableWhenDetached(false);
        mGridView.addHeaderView(headerView);

        mListViewDataAdapter = new PagedListViewDataAdapter<HaitaoHomeListItem>(
                new ViewHolderCreator<HaitaoHomeListItem>() {
                    @Override
                    public ViewHolderBase<HaitaoHomeListItem> createViewHolder() {
                        return new ViewHolder();
                    }
                });

        mDataModel = HaitaoHomeDataModel.getInstance();
        // The adapter reads its items through this page info, so a later notifyDataSetChanged is
        // enough to show whatever the model has loaded.
        mListViewDataAdapter.setListPageInfo(mDataModel.getListPageInfo());
        mGridView.setAdapter(mListViewDataAdapter);

        mLoadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore() {

                // The next page loads asynchronously; the grid only changes when the resulting
                // HaitaoHomeDataEvent reaches the bus handler below.
                mDataModel.queryNextPage();
                AutoUserTrack.HaitaoPage.triggerLoadMore();
            }
        });

        mLoadMoreGridViewContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            // These hold the latest values from onScroll, so that when scrolling stops the
            // listener knows which range was on screen.
            private int mFirstVisibleItem, mVisibleItemCount;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ArrayList<String> itemIds = new ArrayList<String>();
                    // The loop runs from 0 up to, but not including, mVisibleItemCount. The bound check
                    // below drops any index at or past the adapter count, so the report stops at
                    // the last loaded item.
                    for (int index = 0; index < mVisibleItemCount; index++) {
                        // For example, with first visible 4, visible count 6 and an adapter count
                        // of 8, indexes 4 to 7 are reported and 8 and 9 are skipped.
                        int arrayIndex = mFirstVisibleItem + index;
                        if (arrayIndex < mListViewDataAdapter.getCount()) {
                            itemIds.add(mListViewDataAdapter.getItem(arrayIndex).itemId);
                        }
                    }

                    // The ids go out as one comma-separated string; if nothing was collected, the
                    // string holds no ids.
                    AutoUserTrack.HaitaoPage.triggerScrollStop(TextUtils.join(",", itemIds));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mFirstVisibleItem = firstVisibleItem;
                mVisibleItemCount = visibleItemCount;
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id, not the position, is used as the adapter index, because the position
                // also counts header cells; a negative id is not a data item and is ignored.
                if (id >= 0) {
                    HaitaoHomeListItem item = mListViewDataAdapter.getItem((int) id);
                    String jumpUrl = item.jumpUrl;
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        JumpModule.jumpToPageByEtaoSchema(item.jumpUrl);
                    }

                    // The rank is reported 1-based, so id 0 is sent as "1", and it is sent even
                    // when the item has no jump URL.
                    AutoUserTrack.HaitaoPage.triggerItem(String.valueOf(id + 1), item.itemId);
                }
            }
        });

        mPtrFrame = (ETaoPtrFrame) findViewById(R.id.haitao_home_ptr_frame);
        mPtrFrame.setDataTag("HaitaoHomeActivity");
        mPtrFrame.setHandler(new ETaoPtrFrame.DefaultHandler() {

            @Override
            public void onRefresh(ETaoPtrFrame frame) {
                mDataModel.queryFirstPageForce();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the grid is empty, or when position 0 is first and
                // its top edge sits exactly at 0. For example, first position 0 with top -12 means
                // the grid is scrolled, so no refresh starts.
                boolean isTop = true;
                if (mGridView.getChildCount() != 0) {
                    if (mGridView.getFirstVisiblePosition() != 0 || mGridView.getChildAt(0).getTop() != 0) {
                        isTop = false;
                    }
                }
                return isTop;
            }
        });

        BusProvider.bindContextAndHandler(this, new SimpleEventHandler() {
            @Subscribe
            public void onHaitaoHomeDataEvent(HaitaoHomeDataModel.HaitaoHomeDataEvent event) {
                // The refresh indicator stops on failure as well as on success, so a failed
                // request never leaves it spinning.
                mPtrFrame.refreshComplete();
                if (event.success) {
                    mListViewDataAdapter.notifyDataSetChanged();
                    mLoadMoreGridViewContainer.loadFinish(mDataModel.getListPageInfo());
                    // set banner
                    if (mDataModel.getListPageInfo().getStart() == 0) {
                        mHeaderImageView.loadImage(mImageLoader,
                                event.bannerPic);
                    }
                }
            }
        });

        AutoUserTrack.HaitaoPage.createForActivity(this);
    }

    @Override
    public int getPanelID() {
        return 110;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This releases the banner drawable that was kept alive by
        // setClearDrawableWhenDetached(false) in onCreate.
        if (mHeaderImageView != null) {
            mHeaderImageView.clearDrawable();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A first-page query runs only while the page start is 0; otherwise the model's loaded
        // pages stay as they are when the screen resumes.
        if (mDataModel.getListPageInfo().getStart() == 0) {
            mDataModel.queryFirstPage();
        }
    }

    /**
     * Each grid cell gets one holder: createView looks up the child views once, and showData
     * refills them every time the cell is bound to an item.
     */
    private class ViewHolder extends ViewHolderBase<HaitaoHomeListItem> {

        private CubeImageView mImageView;
        private TextView mTitleTextView, mPriceTextView, mPrice2TextView;
        private View mDiscountView;
        private TextView mDiscountText1, mDiscountText2;

        @Override
        public View createView(LayoutInflater layoutInflater) {
            View view = layoutInflater.inflate(R.layout.haitao_home_list_item, null);
            // The cell takes MATCH_PARENT in both directions, so it fills the width of its grid
            // column.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(lp);

            mImageView = (CubeImageView) view.findViewById(R.id.haitao_home_list_item_pic);
            mTitleTextView = (TextView) view.findViewById(R.id.haitao_home_list_item_title);
            mPriceTextView = (TextView) view.findViewById(R.id.haitao_home_list_item_price);
            mPrice2TextView = (TextView) view.findViewById(R.id.haitao_home_list_item_price2);
            mDiscountView = view.findViewById(R.id.haitao_home_list_item_discount);
            mDiscountText1 = (TextView) view.findViewById(R.id.haitao_home_list_item_discount_text1);
            mDiscountText2 = (TextView) view.findViewById(R.id.haitao_home_list_item_discount_text2);

            return view;
        }

        @Override
        public void showData(int position, HaitaoHomeListItem data) {
            mImageView.loadImage(mImageLoader, data.pic);
            mTitleTextView.setText(data.title);
            mPriceTextView.setText(data.price);
            mPrice2TextView.setText(data.referencePriceStr);

            // 折扣图层
            if (data.itemDiscount.isInfinite() || data.itemDiscount.isNaN() || data.itemDiscount > 7) {
                // The badge is hidden for an infinite, NaN or above-7 discount, such as 8.5, and
                // shown for values like 7 or 6.5. INVISIBLE keeps its space, so cell layout does
                // not shift. Both branches set visibility, so a recycled cell never keeps a stale
                // badge.
                mDiscountView.setVisibility(View.INVISIBLE);
            } else {
                mDiscountView.setVisibility(View.VISIBLE);
                mDiscountText1.setText(data.discount1);
                mDiscountText2.setText(data.discount2);
            }
        }
    }
}
