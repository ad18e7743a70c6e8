/*
 * Runs a search result screen. It reads the query and search type from the launch data and hands
 * them to a SearchResultDataManager, which owns a SearchResultDataModel. Results arriving through
 * onSearchResult fill a grid RecyclerView that pages with load-more. Each control (category tabs,
 * sort popup, discount button, rebate and coupon boxes, promotion filter) builds a fresh
 * SearchParams from the current keyword and chosen tab and calls queryFirst to restart the list.
 * Touching the search bar or pressing back returns the query and tab index to the caller as
 * RESULT_OK. Event-bus delivery runs from onResume until onStop.
 */
package com.taobao.etao.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.common.adapter.CommonRecyclerAdapter;
import com.taobao.etao.common.event.CommonWindowMaskEvent;
import com.taobao.etao.common.view.CommonMaskMenuView;
import com.taobao.etao.search.event.SearchFilterEvent;
import com.taobao.etao.search.event.SearchResultEvent;
import com.taobao.etao.search.listener.OnSearchFilterReadyListener;
import com.taobao.etao.search.listener.OnSearchResultReadyListener;
import com.taobao.etao.search.listener.OnSortCategoryChangeListener;
import com.taobao.etao.search.manager.SearchResultDataManager;
import com.taobao.etao.search.model.SearchResultDataModel;
import com.taobao.etao.search.view.SearchFilterPopWin;
import com.taobao.etao.search.view.SearchResultItemDecoration;
import com.taobao.etao.search.view.SearchResultPageHeaderView;
import com.taobao.etao.search.view.SearchResultSpanSizeLookup;
import com.taobao.etao.search.view.SortCategoryPopWin;
import com.taobao.etao.search.view.WrapGridLayoutManager;
import com.taobao.etao.view.NewUserCouponDialog;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.tag.TagData;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.SpmProcessor;
import com.taobao.sns.utils.StatusBarUtil;
import com.taobao.sns.views.base.ISLoadMoreRecycleViewContainer;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;

import in.srain.cube.views.EnhancedTabLayout;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索结果界面
 */
public class SearchResultActivity extends ISTitleBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnSearchFilterReadyListener, OnSearchResultReadyListener, OnSortCategoryChangeListener {

    /**
     * Keys shared by the launch query data, the saved-state bundle and the result extras;
     * SEARCH_TYPE carries the chosen tab index as a string.
     */
    public static final String SEARCH_TYPE = "searchType";
    public static final String SEARCH_QUERY = "query";
    public static final int REQUEST_CODE_SEARCH_RESULT = 1000;

    /** The row kinds of a result list that holds the search model's auction rows. */
    public static int VIEW_HOLDER_TYPE_ITEM = 0;
    public static int VIEW_HOLDER_TYPE_NO_DATA = 1;
    public static int VIEW_HOLDER_TYPE_GUESS = 2;
    public static int VIEW_HOLDER_TYPE_REBATE_HEADER = 3;
    public static int VIEW_HOLDER_TYPE_PROMOTION_TAG = 4;


    private View mTopView;
    public EditText mSearchBar;
    public EnhancedTabLayout mCategoryTabLayout;
    private ISViewContainer mSearchResultContainer;
    private RecyclerView mRecyclerView;
    private CommonRecyclerAdapter mSearchResultAdapter;
    private ISLoadMoreRecycleViewContainer mLoadMoreListViewContainer;

    public SearchResultDataModel mSearchResultDataModel;
    public SearchResultDataManager mSearchResultDataManager;
    private SearchResultItemDecoration mSearchItemDecoration;
    private SearchFilterPopWin mFilterPopWin;
    private SearchFilterEvent mEvent;

    private TextView mSortCategory;
    private ImageView mSortIndicator;
    private TextView mFilterDiscount;
    private SortCategoryPopWin mSortPopWin;
    private LinearLayout mSearchFilterContainer;
    public View mBackToTop;
    private RelativeLayout mSearchResultNavContainer;
    private CommonMaskMenuView mCommonMaskMenuView;

    private LinearLayout mCheckRebateContainer;
    private LinearLayout mCheckCouponContainer;
    private CheckBox mCheckRebate;
    private CheckBox mCheckCoupon;
    /**
     * True while onCheckedChanged is handling a change the user made, so that the nested
     * setChecked(false) it makes on the other box does not start a second query.
     */
    private boolean mStatedLocked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads mTitleHeaderBar, which createHeaderAndViewContainer assigns, so that field must
        // already be set when this runs.
        initHeaderBar();
    }

    private void initHeaderBar() {
        mTitleHeaderBar.setCommonTextColor(getResources().getColor(R.color.s4));
        mTitleHeaderBar.setLeftText(getString(R.string.xc), getResources().getColor(R.color.s4), 34);
        mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the base class does not consume back itself, the filter popup is closed
                // before leaving so it is not left over the screen.
                if (!processBackPressed()) {
                    dismissSearchFilterPopWin();
                    doReturnBack();
                }
            }
        });
    }


    @Override
    public View createContentView(Bundle bundle) {
        // Order matters: initView creates the views and adapter; the manager setup writes to the
        // search bar and the check-box containers; the list setup needs both the model and the
        // adapter.
        mTopView = initView();
        initSearchResultDataManager(bundle);
        initViewMoreListViewContainer();

        AutoUserTrack.SearchResultPage.createForActivity(this);
        mCommonMaskMenuView.setSpm(SpmProcessor.spmData.get(getPageName()));
        mCategoryTabLayout.setIndicatorDrawable(R.drawable.hq);
        return mTopView;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setGradientColor(this, R.color.a4i);
        StatusBarUtil.setTextMode(this, true);
    }

    private View initView() {
        mTopView = View.inflate(this, R.layout.m5, null);

        mFilterDiscount = mTopView.findViewById(R.id.a78);
        // When the switch is off the button is hidden but stays INVISIBLE rather than GONE, so it
        // keeps its space in the nav row and gets no click listener.
        if (SwitchConsult.isSearchDiscountEnabled()) {
            mFilterDiscount.setOnClickListener(this);
            mFilterDiscount.setVisibility(View.VISIBLE);
        } else {
            mFilterDiscount.setVisibility(View.INVISIBLE);
        }

        mCategoryTabLayout = mTopView.findViewById(R.id.og);
        mSearchResultContainer = mTopView.findViewById(R.id.b__);
        mRecyclerView = mTopView.findViewById(R.id.b_a);
        mSearchResultAdapter = new CommonRecyclerAdapter();
        mSearchResultAdapter.setEnableFooter(true);
        mSortCategory = mTopView.findViewById(R.id.c0z);
        mCheckRebateContainer = mTopView.findViewById(R.id.ao9);
        mCheckCouponContainer = mTopView.findViewById(R.id.ao8);
        mCheckRebate = mTopView.findViewById(R.id.qd);
        mCheckCoupon = mTopView.findViewById(R.id.qc);

        mSortIndicator = mTopView.findViewById(R.id.bdd);
        mBackToTop = mTopView.findViewById(R.id.akx);
        mSearchResultNavContainer = mTopView.findViewById(R.id.b84);
        mSearchFilterContainer = mTopView.findViewById(R.id.b9r);
        mSearchFilterContainer.setOnClickListener(this);
        mSortCategory.setOnClickListener(this);

        mBackToTop.setOnClickListener(this);

        mCommonMaskMenuView = mTopView.findViewById(R.id.aqe);
        mCommonMaskMenuView.initMaskMenu();

        mCheckRebateContainer.setOnClickListener(this);
        mCheckRebate.setOnCheckedChangeListener(this);
        mCheckCouponContainer.setOnClickListener(this);
        mCheckCoupon.setOnCheckedChangeListener(this);

        // Tab position becomes the searchType sent with each query: 0 for the first tab and 1 for
        // the second, which also hides the rebate and coupon boxes.
        mCategoryTabLayout.addTabs(new String[]{"全部宝贝", "品牌特卖"});
        mCategoryTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // initView selects the launch tab before initSearchResultDataManager runs, so a
                // selection at that point finds no manager and starts no query.
                if (mSearchResultDataManager != null) {
                    int selectPos = tab.getPosition();
                    SearchResultDataModel.SearchParams mSearchParams = new SearchResultDataModel.SearchParams();
                    mSearchParams.keyword = getKeyWord();
                    mSearchParams.searchType = String.valueOf(selectPos);
                    mSearchResultDataManager.queryFirst(mSearchParams);

                    toggleCouponAndRebateCheckerContainer(selectPos);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mCategoryTabLayout.setOnCustomTabSelectedListener(new EnhancedTabLayout.OnCustomTabSelectedListner() {

            @Override
            public void onTabSelected() {
                AutoUserTrack.SearchResultPage.triggerTab(mCategoryTabLayout.getChosenTabText());
            }
        });

        // Only an index inside the tab range is applied. For example, 1 selects the second tab,
        // while -1 or 5 leave the default tab.
        int searchType = getQueryData().optInt(SEARCH_TYPE);
        if ((searchType >= 0) && (searchType < mCategoryTabLayout.getTabCount())) {
            mCategoryTabLayout.getTabAt(searchType).select();
            if (mSearchResultDataModel == null) {
                mSearchResultDataModel = new SearchResultDataModel();
            }
            mSearchResultDataModel.setSearchType(searchType);
        }

        mSortPopWin = new SortCategoryPopWin(this);

        return mTopView;
    }

    /**
     * Only type 1 hides both benefit filters; every other value, including unknown ones, shows
     * them.
     */
    public void toggleCouponAndRebateCheckerContainer(int searchType) {
        if (searchType == 1) {
            mCheckCouponContainer.setVisibility(View.GONE);
            mCheckRebateContainer.setVisibility(View.GONE);
        } else {
            mCheckCouponContainer.setVisibility(View.VISIBLE);
            mCheckRebateContainer.setVisibility(View.VISIBLE);
        }
    }

    private void initSearchResultDataManager(Bundle bundle) {
        mSearchResultDataModel = new SearchResultDataModel();
        mSearchResultDataManager = new SearchResultDataManager(this, mSearchResultDataModel);
        mSearchResultDataManager.addOnSearchFilterListener(this);
        mSearchResultDataManager.addOnSearchResultListener(this);

        deserializeSearchInfoAndQueryDefaultData(bundle);

        // The type is parsed from its string form. An empty or non-numeric value throws
        // NumberFormatException and stays 0, so both boxes are shown.
        int searchType = 0;
        try {
            searchType = Integer.valueOf(getQueryData().optString(SEARCH_TYPE));
        } catch (NumberFormatException e) {
            // keep the default search type
        }
        toggleCouponAndRebateCheckerContainer(searchType);

    }

    private void initViewMoreListViewContainer() {
        WrapGridLayoutManager layoutManager = new WrapGridLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Created after the model and adapter exist, because the lookup is built from both.
        layoutManager.setSpanSizeLookup(new SearchResultSpanSizeLookup(mSearchResultDataModel, mSearchResultAdapter));

        mLoadMoreListViewContainer = mTopView.findViewById(R.id.ad7);
        mRecyclerView.setAdapter(mSearchResultAdapter);
        mSearchItemDecoration = new SearchResultItemDecoration(mSearchResultAdapter);
        mRecyclerView.addItemDecoration(mSearchItemDecoration);
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setLoadMoreHandler((new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                // Paging goes through the model, not the manager. Each further page is counted for
                // tracking.
                mSearchResultDataModel.queryNextPage();
                AutoUserTrack.SearchResultPage.triggerNextPage();
            }
        }));

        mLoadMoreListViewContainer.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Remembers the last state set on the back-to-top button, so setVisibility is called
            // only when the state flips rather than on every scroll.
            private boolean mVisible = false;//是否正在显示backtotop

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The button appears once the first visible item is past position 10. At position
                // 11 it shows; scrolling back to 10 or less hides it.
                if (layoutManager.findFirstVisibleItemPosition() > 10) {
                    if (!mVisible) {
                        mVisible = true;
                        mBackToTop.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mVisible) {
                        mVisible = false;
                        mBackToTop.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void createHeaderAndViewContainer() {
        setContentView(R.layout.m0);
        mViewContainer = findViewById(R.id.ai4);
        mTitleHeaderBar = findViewById(R.id.ai6);
        // The cast requires the header view with this id to be a SearchResultPageHeaderView.
        mSearchBar = ((SearchResultPageHeaderView) mTitleHeaderBar).getEditText();
        // The bar is not edited here. The first touch of any kind sends the current text and tab
        // index back as RESULT_OK and finishes the screen, so the caller can reopen its own search
        // input. Returning false leaves the touch unconsumed.
        mSearchBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Bundle bundle = new Bundle();
                bundle.putString(SEARCH_QUERY, String.valueOf(mSearchBar.getText()));
                bundle.putString(SEARCH_TYPE, String.valueOf(mCategoryTabLayout.getChosenTabIndex()));
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                SearchResultActivity.this.finish();
                return false;
            }
        });

        // Initial text from the launch data. The deserialize step in initSearchResultDataManager
        // can replace it with a saved or defaulted keyword.
        String query = getQueryData().optString(SEARCH_QUERY);
        mSearchBar.setText(query);
    }

    /**
     * Acts only on a showing popup. It drops the instance, so the next filter click builds a new
     * popup from the latest model filter and filter event.
     */
    public void dismissSearchFilterPopWin() {
        if (mFilterPopWin != null && mFilterPopWin.isShowing()) {
            mFilterPopWin.dismiss();
            mFilterPopWin = null;
            mSearchFilterContainer.setSelected(false);
        }
    }

    @Override
    public void onClick(View view) {
        dismissSearchFilterPopWin();
        if (view.getId() == R.id.b9r) {
            dismissSearchFilterPopWin();
            // mEvent is the last SearchFilterEvent received in onSearchFilter and is still null if
            // none has arrived yet.
            mFilterPopWin = new SearchFilterPopWin(this, mSearchResultDataModel.searchFilter, mEvent);
            mFilterPopWin.showPopWin();
            AutoUserTrack.SearchResultPage.triggerClickFilter();
        } else if (view.getId() == R.id.akx) {

            mRecyclerView.scrollToPosition(0);
            AutoUserTrack.SearchResultPage.triggerBacktotop();
        } else if (view.getId() == R.id.c0z) {
            dismissSearchFilterPopWin();
            if (mSortPopWin == null) {
                mSortPopWin = new SortCategoryPopWin(this);
            }
            mSortPopWin.showSortCategoryPopWin(mSearchResultNavContainer, this);
        } else if (view.getId() == R.id.a78) {
            AutoUserTrack.SearchResultPage.triggerDiscountSort();

            // Passing "discount" to setSortCategoryText hits its default branch. That greys the
            // sort label, keeps the discount button highlighted and records "discount" as the
            // popup's current sort.
            mFilterDiscount.setTextColor(getResources().getColor(R.color.sd));
            SearchResultDataModel.SearchParams mSearchParams = new SearchResultDataModel.SearchParams();
            mSearchParams.keyword = getKeyWord();
            mSearchParams.sortCategory = "discount";
            mSearchParams.searchType = String.valueOf(mCategoryTabLayout.getChosenTabIndex());
            setSortCategoryText("discount");
            mSearchResultDataManager.queryFirst(mSearchParams);
        } else if (view.getId() == R.id.ao9) {
            // The containers only flip their box; the resulting onCheckedChanged call runs the
            // query.
            mCheckRebate.setChecked(!mCheckRebate.isChecked());
        } else if (view.getId() == R.id.ao8) {
            mCheckCoupon.setChecked(!mCheckCoupon.isChecked());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        serializeSearchInfo(outState);
    }

    private void serializeSearchInfo(Bundle bundle) {
        // Falls back to "default" as the sort category when no sort popup exists.
        mSearchResultDataManager.serializeSearchInfo(bundle, mSearchBar.getText().toString(), mSortPopWin != null ? mSortPopWin.getCurSortCategory() : "default");
    }

    private void deserializeSearchInfoAndQueryDefaultData(Bundle bundle) {
        // The bundle is null on a fresh start or a refresh event, and the manager then builds its
        // parameters from the launch query data. A non-empty keyword it returns overwrites the
        // search bar.
        SearchResultDataModel.SearchParams mSearchParams = mSearchResultDataManager.deserializeSearchInfoAndQueryDefaultData(bundle, getQueryData());
        if (!TextUtils.isEmpty(mSearchParams.keyword)) {
            mSearchBar.setText(mSearchParams.keyword);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The check avoids registering twice when the screen resumes again without having stopped.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop stops mask and refresh events while the screen is not visible;
        // onResume registers again.
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCommonMaskMenuView.onDestroy();
    }

    /**
     * Places the mask relative to the nav row. For example, a row whose top is at window y 300 and
     * whose height is 120 gives backgroundTop 300 and maskTop 420, so the mask starts just below
     * the row.
     */
    public void onEvent(CommonWindowMaskEvent pEvent) {
        int[] location = new int[2];
        mSearchResultNavContainer.getLocationInWindow(location);

        int height = mSearchResultNavContainer.getHeight();
        pEvent.backgroundTop = location[1];
        pEvent.maskTop = location[1] + height;

        mCommonMaskMenuView.setView(pEvent);
    }

    /**
     * Returns an empty map when there is no manager, so callers get a map either way.
     */
    public Map<String, TagData> getTagData() {
        if (mSearchResultDataManager != null) {
            return mSearchResultDataManager.getTagData();
        }
        return new HashMap<String, TagData>();
    }


    public String getKeyWord() {
        return mSearchBar.getText().toString();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The mask menu sees every touch before normal dispatch, which still happens.
        mCommonMaskMenuView.dispatchTouchEventItem(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSearchFilter(SearchFilterEvent pEvent) {
        this.mEvent = pEvent;
        // Marks the filter entry as active unless the map is null or holds exactly one entry,
        // needPersonalized = "false". So {needPersonalized: "false"} is inactive, while
        // {needPersonalized: "true"} or that entry plus any other key is active.
        if (pEvent.filterMap != null && (pEvent.filterMap.size() != 1 || !(pEvent.filterMap.containsKey("needPersonalized") && pEvent.filterMap.get("needPersonalized").equals("false")))) {
            mSearchFilterContainer.setSelected(true);
        } else {
            mSearchFilterContainer.setSelected(false);
        }
    }


    @Override
    public void onSearchResult(SearchResultEvent pEvent) {
        if (!pEvent.isSuccess) {
            // A failed request replaces the list with the network-error view.
            mSearchResultContainer.onNetworkError(getString(R.string.v3), R.drawable.aec);
        } else {
            // A result that carries a redirect URL opens that page, passes the URL to the new-user
            // coupon check and closes this screen without showing any rows.
            if (pEvent.searchResult != null && !TextUtils.isEmpty(pEvent.searchResult.redKey.url)) {
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(pEvent.searchResult.redKey.url);
                NewUserCouponDialog.checkToShow(pEvent.searchResult.redKey.url);
                finish();
            } else {
                mSearchResultContainer.onDataLoaded();
                // With no result object the load-more state still has to be closed. The list is
                // marked empty only if the adapter holds no rows.
                if (pEvent.searchResult == null) {
                    mLoadMoreListViewContainer.loadMoreFinish(mSearchResultAdapter.getItemCount() == 0, mSearchResultDataModel.isHasMore());
                    return;
                }
                // Status 200 always shows the sort and filter row. Another status hides it only
                // when there are no auctions and otherwise leaves its visibility unchanged.
                if (pEvent.searchResult.mStatus == 200) {
                    mSearchResultNavContainer.setVisibility(View.VISIBLE);
                } else {
                    if (pEvent.searchResult.mAuctions.size() == 0) {
                        mSearchResultNavContainer.setVisibility(View.GONE);
                    }
                }

                // A first page restarts the list, so the view returns to the top.
                if (pEvent.isFirst) {
                    mRecyclerView.scrollToPosition(0);
                }

                // A first page made only of the single "search_no_data" row shows no footer; every
                // other page turns the footer back on.
                if (pEvent.isFirst && pEvent.searchResult.mAuctions.size() == 1 && pEvent.searchResult.mAuctions.get(0).type.equals("search_no_data")) {
                    mSearchResultAdapter.setEnableFooter(false);
                } else {
                    mSearchResultAdapter.setEnableFooter(true);
                }
                // mHasMore of 0 marks the adapter as finished.
                mSearchResultAdapter.setFinish(pEvent.searchResult.mHasMore == 0 ? true : false);
                mSearchResultAdapter.notifyResult(pEvent.isFirst, pEvent.searchResult.mAuctions);
                mSearchResultAdapter.notifyDataSetChanged();
                // Closes the load-more state: empty when the adapter has no rows, with more pages
                // taken from the model.
                mLoadMoreListViewContainer.loadMoreFinish(mSearchResultAdapter.getItemCount() == 0 ? true : false, mSearchResultDataModel.isHasMore());
            }
        }

    }

    @Override
    public void onSortCategoryChanged(@SortCategoryPopWin.SortCategory String sortCategory) {
        SearchResultDataModel.SearchParams mSearchParams = new SearchResultDataModel.SearchParams();
        mSearchParams.keyword = getKeyWord();
        mSearchParams.sortCategory = sortCategory;
        mSearchParams.searchType = String.valueOf(mCategoryTabLayout.getChosenTabIndex());
        setSortCategoryText(sortCategory);
        mSearchResultDataManager.queryFirst(mSearchParams);
    }

    /**
     * Maps the four popup categories to their label texts. Any other value, such as "discount",
     * leaves sortTips null and takes the else branch.
     */
    private void setSortCategoryText(@SortCategoryPopWin.SortCategory String sortCategory) {
        String sortTips = null;
        switch (sortCategory) {
            case "default":
                sortTips = getString(R.string.ts);
                break;
            case "price_desc":
                sortTips = getString(R.string.tv);
                break;
            case "price_asc":
                sortTips = getString(R.string.tu);
                break;
            case "sales_desc":
                sortTips = getString(R.string.tw);
                break;
            default:
                break;
        }

        // The sort label and the discount button swap colours, so only one of them looks active at
        // a time. The indicator image switches between its two states to match.
        if (!TextUtils.isEmpty(sortTips)) {
            mSortCategory.setText(sortTips);
            mSortCategory.setTextColor(getResources().getColor(R.color.sd));
            mSortIndicator.setImageResource(R.drawable.aep);

            mFilterDiscount.setTextColor(getResources().getColor(R.color.sx));
        } else {
            mSortCategory.setTextColor(getResources().getColor(R.color.sx));
            mSortIndicator.setImageResource(R.drawable.aeq);

            mFilterDiscount.setTextColor(getResources().getColor(R.color.sd));

            if (mSortPopWin != null) {
                mSortPopWin.setCurSortCategory("discount");
            }
        }

    }

    /**
     * Only refresh events tagged "search" apply. They rerun the default query from the launch
     * data, since no saved bundle is passed.
     */
    public void onEvent(ViewContainerRefreshDataEvent pEvent) {
        if ("search".equals(pEvent.tag)) {
            deserializeSearchInfoAndQueryDefaultData(null);
        }
    }

    /**
     * The promotion is set on the model, not in the params: it is applied only when needFilter is
     * true and cleared to "" otherwise. The query keeps the current sort category, read from the
     * popup that initView creates.
     */
    public void searchPromotion(boolean needFilter, String promotion) {
        if (mSearchResultDataModel != null) {
            SearchResultDataModel.SearchParams mSearchParams = new SearchResultDataModel.SearchParams();
            mSearchParams.keyword = getKeyWord();
            mSearchParams.searchType = String.valueOf(mCategoryTabLayout.getChosenTabIndex());
            mSearchParams.sortCategory = mSortPopWin.getCurSortCategory();

            mSearchResultDataModel.setPromotion(needFilter ? promotion : "");
            mSearchResultDataManager.queryFirst(mSearchParams);
        }
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_QUERY, String.valueOf(mSearchBar.getText()));
        bundle.putString(SEARCH_TYPE, String.valueOf(mCategoryTabLayout.getChosenTabIndex()));
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Becomes benefitType: 0 for no filter, 1 for the rebate box and 2 for the coupon box.
        int lastRebate = 0;
        SearchResultDataModel.SearchParams mSearchParams = null;

        // only the outermost change triggers a query; nested changes from unchecking the other box don't
        if (!mStatedLocked) {
            mStatedLocked = true;
            mSearchParams = new SearchResultDataModel.SearchParams();
        }

        if (compoundButton == mCheckRebate) {
            AutoUserTrack.SearchResultPage.triggerSuperRebate(b);

            if (b) {
                lastRebate = 1;
                // The boxes exclude each other. For example, checking rebate while coupon is on
                // calls setChecked(false) on the coupon box. That nested call finds the lock held,
                // leaves its params null and sends no query, so only this call queries, with
                // benefitType 1.
                mCheckCoupon.setChecked(false);
            } else {
                lastRebate = 0;
            }
        }

        if (compoundButton == mCheckCoupon) {
            AutoUserTrack.SearchResultPage.triggerCoupon(b);

            if (b) {
                lastRebate = 2;
                mCheckRebate.setChecked(false);
            } else {
                lastRebate = 0;
            }
        }

        // Only the call that took the lock has params, so it alone queries and then releases the
        // lock.
        if (mSearchParams != null) {
            mSearchParams.keyword = mSearchBar.getText().toString();
            mSearchParams.benefitType = lastRebate;
            mSearchResultDataManager.queryFirst(mSearchParams);
            mStatedLocked = false;
        }

    }
}
