/*
 * Shows a grid of search results for a keyword. The user can re-sort it by popularity, sales or
 * price, narrow it with a filter pop-up, and long-press an item for a circle menu. The data model
 * runs the queries, and results return as SearchResultEvent through the event center. That handler
 * pushes the model's auction list into the recycler adapter and reports paging state to the
 * load-more container. Keyword, sort type and filter parameters are the shared state: clicks
 * change them, re-queries read them, and onSaveInstanceState and queryDefaultData carry them
 * across recreation. Item long-presses post a CommonWindowMaskEvent, which the activity completes
 * with the nav bar's position before the mask menu shows it.
 */
package com.taobao.etao.search;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.taobao.etao.common.dao.CommonCircleMenuData;
import com.taobao.etao.common.dao.CommonCircleMenuGuideController;
import com.taobao.etao.common.event.CommonWindowMaskEvent;
import com.taobao.etao.common.view.CommonMaskMenuView;
import com.taobao.etao.search.filter.SearchFilterEvent;
import com.taobao.etao.search.filter.SearchFilterPopWin;
import com.taobao.etao.search.result.ISTitleHeaderBarWithWideSearch;
import com.taobao.etao.search.result.SearchResultGuessInfoViewHolder;
import com.taobao.etao.search.result.SearchResultItemDecoration;
import com.taobao.etao.search.result.SearchResultRecyclerViewAdapter;
import com.taobao.sns.Constants;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.event.SimpleEventHandler;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.tag.TagData;
import com.taobao.sns.tag.TagDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.PageSpmData;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.EtaoDraweeView;
import com.taobao.sns.views.base.ISLoadMoreRecycleViewContainer;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;

import in.srain.cube.request.JsonData;
import in.srain.cube.views.list.CubeRecyclerViewAdapter;
import in.srain.cube.views.list.ViewHolderBase;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Acts as the click listener for the sort tabs, the filter trigger and the back-to-top button. The
 * same instance is also passed as an extra argument when the item view holder class is registered.
 */
public class SearchResultActivity extends ISTitleBaseActivity implements View.OnClickListener {
    /**
     * View types under which initSearchResultAdapter registers the item, no-data, guess and
     * rebate-header view holder classes.
     */
    public static int VIEW_HOLDER_TYPE_ITEM = 0;
    public static int VIEW_HOLDER_TYPE_NO_DATA = 1;
    public static int VIEW_HOLDER_TYPE_GUESS = 2;
    public static int VIEW_HOLDER_TYPE_REBATE_HEADER = 3;
    private static final int BAOYOU_IMAGE_MINI_WIDTDH = 24;
    /**
     * Sort modes held in mSortType. getSortStrategy maps them to the query strategies "default",
     * "sales_desc", "price_asc" and "price_desc", and the saved "sort_type" value is one of these
     * numbers.
     */
    private static final int SORT_BY_POPULARITY = 1;
    private static final int SORT_BY_SALES_VOLUE = 2;
    private static final int SORT_BY_PRICE_ASC = 3;
    private static final int SORT_BY_PRICE_DESC = 4;
    private ISLoadMoreRecycleViewContainer mLoadMoreListViewContainer;
    private RecyclerView mRecyclerView;
    public SearchResultDataModel mSearchResultDataModel;
    private EditText mSearchBarEditText;
    private ISViewContainer mSearchResultContainer;
    private LinearLayout mSearchResultNavContainer;
    private TextView mSortByPopular;
    private TextView mSortBySaleVolume;
    private TextView mSortByPrice;
    private TextView mSearchFilterTriView;
    private SearchResultRecyclerViewAdapter mSearchResultAdapter;

    private ImageView mSearchResultOrderPriceIndicator;
    private ImageView mSearchResultFilterIndicator;

    /**
     * Current sort mode, starting at popularity. It is changed only by sort tab clicks and by
     * state restoration, and it is read by the first-page queries from refresh and restore so they
     * keep the chosen order.
     */
    private int mSortType = SORT_BY_POPULARITY;
    private View mInputView;
    private ISTitleHeaderBarWithWideSearch mBar;
    /**
     * Tag images keyed by flag string. It is filled once from TagDataModel when the event handler
     * is set up, and item view holders read it for the title flag and the tag row.
     */
    private HashMap<String,TagData> mItemFlagMap = new HashMap<String,TagData>();
    private SearchFilterPopWin mSearchFilterPopWin;
    /**
     * Last filter event that actually started a search. It is handed to each new
     * SearchFilterPopWin, so it stays null until such a search has run.
     */
    private SearchFilterEvent mEvent;

    private View mTopView;
    private View mBackToTop;

    private CommonMaskMenuView mCommonMaskMenuView;
    /**
     * Y of the last ACTION_DOWN and the system touch slop. dispatchTouchEvent compares them to
     * decide when a vertical drag hides the mask menu.
     */
    private float mLastY;
    private int mTouchSlop;
    private CommonCircleMenuGuideController mGuideController;

    @Override
    public View createContentView(Bundle savedInstanceState) {
        // Order matters. initView creates the views that queryDefaultData restyles, and the data
        // model created in initEventBusAndGetConfigAndDefaultData must exist before the adapter is
        // built on it. The adapter must exist before the recycler view and the load-more container
        // are wired to it.
        mTopView = initView();
        initEventBusAndGetConfigAndDefaultData(savedInstanceState);
        initSearchResultAdapter();
        initViewMoreListViewContainer();
        AutoUserTrack.SearchResultPage.createForActivity(this);
        mCommonMaskMenuView.setSpm( PageSpmData.sSpmData.get( getPageName() ) );
        return mTopView;
    }

    private View initView() {
        mTitleHeaderBar.setLeftText(getString(R.string.icon_font_back), getResources().getColor(R.color.is_white), 34);
        mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only leaves the page when processBackPressed did not consume the press, and
                // any open filter pop-up is closed before returning.
                if (!processBackPressed()) {
                    dismissSearchFilterPopWin();
                    doReturnBack();
                    AutoUserTrack.SearchResultPage.triggerReturn();
                }
            }
        });

        // Later lookups, including the load-more container in initViewMoreListViewContainer,
        // search inside this inflated view.
        mTopView = View.inflate(this, R.layout.is_activity_search_result, null);

        mSearchResultContainer = (ISViewContainer) mTopView.findViewById(R.id.search_result_container);
        mRecyclerView = (RecyclerView) mTopView.findViewById(R.id.search_result_list_view);
        mSortByPopular = (TextView) mTopView.findViewById(R.id.tv_sort_by_popular);
        mSortBySaleVolume = (TextView) mTopView.findViewById(R.id.tv_sort_by_sales_volume);
        mSortByPrice = (TextView) mTopView.findViewById(R.id.tv_search_result_order_price);
        mBackToTop = mTopView.findViewById(R.id.iv_serch_result_back_to_top);
        mSearchResultOrderPriceIndicator = (ImageView) mTopView.findViewById(R.id.iv_search_result_order_price_indicator);
        mSearchResultFilterIndicator = (ImageView) mTopView.findViewById(R.id.iv_search_result_filter_indicator);
        mSearchResultNavContainer = (LinearLayout) mTopView.findViewById(R.id.ll_search_result_nav_container);
        mSearchFilterTriView = (TextView) mTopView.findViewById(R.id.search_filter_trigger);
        mSearchFilterTriView.setOnClickListener(this);

        mSortByPopular.setOnClickListener(this);
        mSortBySaleVolume.setOnClickListener(this);
        mSortByPrice.setOnClickListener(this);
        mBackToTop.setOnClickListener(this);
        mCommonMaskMenuView = (CommonMaskMenuView) mTopView.findViewById(R.id.mask_circle_menu);
        initMaskMenu();

        // Paints the initial tab highlight (popularity by default). queryDefaultData repaints it
        // if a saved sort type is restored.
        setAllSortViewToDefaultAndThenToSelectedState();

        // Kept for onResume, which asks it to show the circle menu guide.
        mGuideController = new CommonCircleMenuGuideController( this );
        return mTopView;
    }

    /**
     * For each sort mode, resets the tabs, highlights the current one and reruns the first page
     * with the matching strategy. The price arrow is set after the reset because
     * setSortTextViewsColorToDefault puts the neutral up/down arrow back. A value matching no mode
     * does nothing.
     */
    private void changeState(int requestParam) {
        if (SORT_BY_POPULARITY == requestParam) {
            setAllSortViewToDefaultAndQueryFirstPage("default");
            AutoUserTrack.SearchResultPage.triggerSortByHot();
        } else if (SORT_BY_SALES_VOLUE == requestParam) {
            setAllSortViewToDefaultAndQueryFirstPage("sales_desc");
            AutoUserTrack.SearchResultPage.triggerSortBySale();
        } else if (SORT_BY_PRICE_DESC == requestParam) {
            setAllSortViewToDefaultAndQueryFirstPage("price_desc");
            mSearchResultOrderPriceIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_sort_price_dec));
            AutoUserTrack.SearchResultPage.triggerSortByPrice("low");
        } else if (SORT_BY_PRICE_ASC == requestParam) {
            setAllSortViewToDefaultAndQueryFirstPage("price_asc");
            mSearchResultOrderPriceIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_sort_price_asc));
            AutoUserTrack.SearchResultPage.triggerSortByPrice("high");
        }
    }

    /**
     * Starts a first-page query for the current search text and pushes the model's list into the
     * adapter at once. The SearchResultEvent handler does the same again whenever a result event
     * is received.
     */
    private void setAllSortViewToDefaultAndQueryFirstPage(final String strategy) {
        setAllSortViewToDefaultAndThenToSelectedState();
        mSearchResultDataModel.queryFirst(mSearchBarEditText.getText().toString(), strategy);
        mSearchResultAdapter.setList(mSearchResultDataModel.mAuctionList);
        mSearchResultAdapter.notifyDataSetChanged();
    }

    /**
     * Clears every tab highlight, then colours the tab for mSortType. This also resets the price
     * arrow, so callers that need a directional arrow must set it afterwards.
     */
    private void setAllSortViewToDefaultAndThenToSelectedState() {
        setSortTextViewsColorToDefault();
        setSortSelectedViewColor();
    }

    /**
     * Both price modes highlight the same price tab; only the arrow drawable shows the direction.
     */
    private void setSortSelectedViewColor() {
        if (SORT_BY_POPULARITY == mSortType) {
            mSortByPopular.setTextColor(getResources().getColor(R.color.is_main));
        } else if (SORT_BY_SALES_VOLUE == mSortType) {
            mSortBySaleVolume.setTextColor(getResources().getColor(R.color.is_main));
        } else if (SORT_BY_PRICE_ASC == mSortType || SORT_BY_PRICE_DESC == mSortType) {
            mSortByPrice.setTextColor(getResources().getColor(R.color.is_main));
        }
    }

    /**
     * Creates the data model, binds handlers for search results, filter changes and
     * pull-to-refresh to the event center, copies the tag map, and then runs the first query. The
     * model is created first because the handlers, the adapter and queryDefaultData all read it.
     */
    private void initEventBusAndGetConfigAndDefaultData(Bundle savedInstanceState) {
        mSearchResultDataModel = new SearchResultDataModel();
        EventCenter.bindContainerAndHandler(this, new SimpleEventHandler(){
            public void onEvent(SearchResultEvent event) {
                // On failure the filter parameters are dropped, so the next query runs without
                // filters, and the container shows the error hint.
                if (!event.isSuccess) {
                    //if error occur, clear the filter param
                    if ( mSearchResultDataModel.mFilterParams!=null ) {
                        mSearchResultDataModel.mFilterParams.clear();
                    }
                    mSearchResultContainer.onDataLoadError(getString(R.string.search_result_error_hint));
                } else {
                    mSearchResultContainer.onDataLoaded();
                    // The nav bar with the sort tabs is shown for status 200 and hidden for status
                    // 500; any other status leaves its visibility unchanged.
                    if (event.isSuccess && mSearchResultDataModel != null && event.searchResult.mStatus == 200) {
                        mSearchResultNavContainer.setVisibility(View.VISIBLE);
                    } else if (event.isSuccess && mSearchResultDataModel != null && event.searchResult.mStatus == 500) {
                        mSearchResultNavContainer.setVisibility(View.GONE);
                    }
                }
                // Runs on success and failure alike. The adapter always reflects the model's list,
                // and the load-more footer learns whether data is empty and whether more pages
                // exist.
                mSearchResultAdapter.setList(mSearchResultDataModel.mAuctionList);
                mSearchResultAdapter.notifyDataSetChanged();
                mLoadMoreListViewContainer.loadMoreFinish(mSearchResultDataModel.noValidData(), mSearchResultDataModel.isHasMore());
            }

            public void onEvent(SearchFilterEvent event) {
                mSearchResultFilterIndicator.setImageDrawable(getResources().getDrawable(R.drawable.is_search_small_down));
                // A non-empty filter map marks the trigger as active; a null or empty map shows it
                // inactive.
                if(event.filterMap!=null && event.filterMap.size()>0) {
                    mSearchFilterTriView.setTextColor(getResources().getColor(R.color.is_main));
                    mSearchResultFilterIndicator.setImageResource(R.drawable.is_search_filter_selected);
                } else {
                    mSearchFilterTriView.setTextColor(getResources().getColor(R.color.is_text_main));
                    mSearchResultFilterIndicator.setImageResource(R.drawable.is_search_filter_not_selected);
                }
                //do search request only if there is an active search event
                if(!event.searchRequest ||
                        TextUtils.isEmpty(mSearchBarEditText.getText())) {
                    return;
                }
                // Kept and handed to the next SearchFilterPopWin created in onClick.
                mEvent = event;
                // The event's map replaces the model's filter parameters before the first page is
                // queried again.
                mSearchResultDataModel.mFilterParams = event.filterMap;
                mSearchResultDataModel.queryFirst(mSearchBarEditText.getText().toString());
            }

            public void onEvent(ViewContainerRefreshDataEvent event) {
                // Refresh reruns the first page with the current sort strategy. With an empty
                // search box nothing is queried.
                if ( !TextUtils.isEmpty( mSearchBarEditText.getText() ) ) {
                    mSearchResultDataModel.queryFirst(mSearchBarEditText.getText().toString(), getSortStrategy());
                }
            }

        }).tryToRegisterIfNot();
        // Copied once here; later changes in TagDataModel are not seen by this map.
        mItemFlagMap.putAll(TagDataModel.getInstance().getTagList());

        queryDefaultData(savedInstanceState);
    }

    /**
     * Restores sort type, price arrow and filters from saved state, then chooses the keyword. The
     * launch query's "keyword" wins, and the saved one is used only when the query has none. For
     * example, with an empty query keyword and a saved "abc", the box shows "abc" and the first
     * page is queried with the restored strategy; with neither keyword, no query is made.
     */
    private void queryDefaultData( Bundle savedInstanceState ) {
        String keyWord = null;
        String keyWordRestore = null;
        //restore the searced keyword
        if ( savedInstanceState != null ) {
            //restore the keyword
            keyWordRestore = savedInstanceState.getString("keyword");

            //restore the sort type
            mSortType = savedInstanceState.getInt( "sort_type", 1 );
            // Tabs are repainted before the arrow is chosen, because the repaint resets the arrow
            // to neutral. A missing "sort_type" falls back to 1, popularity.
            setAllSortViewToDefaultAndThenToSelectedState();
            if ( SORT_BY_PRICE_DESC == mSortType ) {
                mSearchResultOrderPriceIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_sort_price_dec));
            } else if ( SORT_BY_PRICE_ASC == mSortType ) {
                mSearchResultOrderPriceIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_sort_price_asc));
            }

            //restore the filter params
            Bundle filter = savedInstanceState.getBundle( "filter" );
            // Turns the saved bundle back into the String map the model queries with. An absent or
            // empty bundle leaves the model's filters untouched.
            if ( filter!=null && filter.size() > 0 ) {
                Set<String> sets = filter.keySet();
                Iterator<String>  it= sets.iterator();
                HashMap<String,String> filterParam = new HashMap<String,String>();
                while(it.hasNext()){
                    String key = it.next();
                    filterParam.put(key, filter.getString(key));
                }
                mSearchResultDataModel.mFilterParams = filterParam;
            }


        }

        JsonData jsonData = getQueryData();
        if ( jsonData != null ) {
            keyWord = jsonData.optString("keyword");
        }

        //fall back to the restored keyword if the query has none
        if ( TextUtils.isEmpty( keyWord ) ) {
            keyWord = keyWordRestore;
        }

        if (!TextUtils.isEmpty(keyWord)) {
            mSearchBarEditText.setText(keyWord);
            mSearchResultDataModel.queryFirst(keyWord, getSortStrategy());
        }
    }

    /**
     * Maps mSortType to the strategy string. Popularity and any unmatched value yield "default".
     */
    private String getSortStrategy() {
        if (SORT_BY_SALES_VOLUE == mSortType) {
            return "sales_desc";
        } else if (SORT_BY_PRICE_DESC == mSortType) {
            return "price_desc";
        } else if (SORT_BY_PRICE_ASC == mSortType) {
            return "price_asc";
        }
        return "default";
    }

    /**
     * Builds the adapter on the data model, sets the item click handling, and registers one view
     * holder class for each view type.
     */
    private void initSearchResultAdapter() {
        mSearchResultAdapter = new SearchResultRecyclerViewAdapter(mSearchResultDataModel);
        mSearchResultAdapter.setOnItemClickListener(new CubeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                SearchResultDataModel.AuctionBase item = mSearchResultAdapter.getDataItem(position);
                // Only AuctionItem rows open a page, routed by the item's mSrc; other rows are
                // still tracked below.
                if ( item instanceof SearchResultDataModel.AuctionItem ) {
                    PageRouter.getInstance().gotoPage( ((SearchResultDataModel.AuctionItem) item).mSrc );
                }
                // The tracked rank counts from the first real item: the model's real item index
                // (negative treated as 0) is subtracted and 1 is added. For example, position 5
                // with real index 2 reports 4, and with index -1 it reports 6.
                int realIndex = mSearchResultDataModel.getRealItemIndex();
                int offset = realIndex < 0 ? 0 : realIndex;
                // Status 200 reports a result click with the keyword, and status 500 reports a
                // guess-item click; other statuses are not tracked.
                if ( mSearchResultDataModel.status == 200 ) {
                    AutoUserTrack.SearchResultPage.triggerClickItem( position - offset + 1, mSearchBarEditText.getText().toString() );
                } else if ( mSearchResultDataModel.status == 500 ) {
                    AutoUserTrack.SearchResultPage.triggerClickGuessItem( position - offset + 1 );
                }
            }
        });

        mSearchResultAdapter.setViewHolderClass(VIEW_HOLDER_TYPE_ITEM, this, SearchResultListItemViewHolder.class, this);
        mSearchResultAdapter.setViewHolderClass(VIEW_HOLDER_TYPE_NO_DATA, this, SearchResultListItemNoDataViewHolder.class);
        mSearchResultAdapter.setViewHolderClass(VIEW_HOLDER_TYPE_GUESS, this, SearchResultGuessInfoViewHolder.class);
        mSearchResultAdapter.setViewHolderClass(VIEW_HOLDER_TYPE_REBATE_HEADER, this, SearchResultListItemRebateHeader.class);
    }

    private View getSearchResultHeaderView() {
        View headerView = getLayoutInflater().inflate(R.layout.is_search_result_header_view, null);
        headerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    private void initViewMoreListViewContainer() {
        // The grid has 20 spans. Ordinary items take 10, so two sit side by side, while header,
        // loading, empty, rebate-header and info rows take all 20 and fill a row alone.
        final WrapGridLayoutManager layoutManager = new WrapGridLayoutManager(this, 20);
        mRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int index = mSearchResultAdapter.positionForDataItem(position);

                //header view or loading view
                if (index < 0) {
                    return 20;
                } else if(mSearchResultDataModel != null && mSearchResultDataModel.mAuctionList.size() > index){
                    SearchResultDataModel.AuctionBase item = mSearchResultDataModel.mAuctionList.get( index );
                    if ( item instanceof SearchResultDataModel.AuctionItem) {
                        return 10;
                    } else if (item instanceof SearchResultDataModel.AuctionEmpty
                            || item instanceof SearchResultDataModel.AuctionRebateHeader) {
                        return 20;
                    } else if (item instanceof SearchResultDataModel.AuctionInfo) {
                        return 20;
                    }
                }
                return 10;
            }
        });

        // The container is given the adapter before its paging handler is set.
        mLoadMoreListViewContainer = (ISLoadMoreRecycleViewContainer) mTopView.findViewById(R.id.home_list_load_more_list_container);
        mLoadMoreListViewContainer.setCubeRecyclerViewAdapter(mSearchResultAdapter);

        mRecyclerView.setAdapter(mSearchResultAdapter);
        mRecyclerView.addItemDecoration(new SearchResultItemDecoration(mSearchResultAdapter));
        mLoadMoreListViewContainer.useDefaultFooter();
        // Each load-more request asks the model for the next page. The result returns through the
        // SearchResultEvent handler, which calls loadMoreFinish.
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                mSearchResultDataModel.queryNextPage();
                AutoUserTrack.SearchResultPage.triggerNextPage();
            }
        });

        // The back-to-top button shows once the first visible position is above 10 and hides again
        // at 10 or below. mVisible keeps visibility from being set on every scroll callback.
        mLoadMoreListViewContainer.setOnScrollListener( new RecyclerView.OnScrollListener() {
            private boolean mVisible = false;
            private int mFirstVisiblePosition;

            @Override
            public void onScrollStateChanged( RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if ( mFirstVisiblePosition > 10 ) {
                    if ( !mVisible ) {
                        mVisible = true;
                        mBackToTop.setVisibility( View.VISIBLE );
                    }
                } else {
                    if ( mVisible ) {
                        mVisible = false;
                        mBackToTop.setVisibility( View.GONE );
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the item click listener, which refers to this activity, and releases the mask
        // menu view.
        mSearchResultAdapter.setOnItemClickListener(null);
        mCommonMaskMenuView.onDestroy();
    }

    /**
     * Replaces the base layout with one whose title bar has a wide search box. It makes that bar
     * the mTitleHeaderBar used elsewhere and hides its right-hand container.
     */
    @Override
    public void createHeaderAndViewContainer()
    {
        setContentView(R.layout.activity_title_with_wide_search_bar);
        mViewContainer = (LinearLayout) findViewById(R.id.is_title_activity_container);
        mBar = (ISTitleHeaderBarWithWideSearch)findViewById(R.id.is_title_activity_title_bar);
        mTitleHeaderBar = mBar;
        mBar.getRightViewContainer().setVisibility(View.GONE);

        mInputView = mBar.getInputTip();
        mSearchBarEditText = mBar.getEditText();
        mSearchBarEditText.setImeOptions( EditorInfo.IME_ACTION_SEARCH );
        mSearchBarEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                boolean handled = false;
                // The IME search action only records tracking with the typed text and reports the
                // action handled; it does not start a query.
                if( actionId ==  EditorInfo.IME_ACTION_SEARCH) {
                    String keyWorld = mSearchBarEditText.getText().toString();
                    AutoUserTrack.SearchInputPage.triggerSearch(keyWorld);
                    handled = true;
                }
                return handled;
            }
        });

        // Any touch on the search box closes the filter pop-up and finishes with RESULT_OK,
        // carrying the current text under "keyword" for the caller. Returning false leaves the
        // touch unconsumed.
        mSearchBarEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                dismissSearchFilterPopWin();
                //pass the keyword back
                Bundle bundle = new Bundle();
                bundle.putString("keyword", String.valueOf( mSearchBarEditText.getText() ));

                Intent intent = new Intent();
                intent.putExtras(bundle);

                setResult(RESULT_OK, intent);
                finish();

                return false;
            }
        });
        mInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input tip clears the search text.
                mSearchBarEditText.setText("");
            }
        });
        // Prefills the box from the launch query. queryDefaultData reads the same query later and
        // may set a restored keyword instead.
        JsonData queryData = getQueryData();
        String keyWorld = queryData.optString("keyword");
        mSearchBarEditText.setText(keyWorld);

    }

    /**
     * Returns true only when a showing pop-up was dismissed. In that case the reference is dropped
     * and the trigger reverts to its inactive colour and icon. Returns false when no pop-up was
     * open.
     */
    private boolean dismissSearchFilterPopWin()
    {
        boolean ret = false;
        if (mSearchFilterPopWin != null && mSearchFilterPopWin.isPopWinShowing()) {
            mSearchFilterPopWin.dismissPopWin();
            mSearchFilterPopWin = null;
            mSearchFilterTriView.setTextColor( getResources().getColor(R.color.is_text_main));
            mSearchResultFilterIndicator.setImageResource(R.drawable.is_search_filter_not_selected);
            ret = true;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        if (v == mSearchFilterTriView) {
            // The filter trigger toggles. A tap closes an open pop-up; otherwise it opens a new
            // one anchored to the nav bar, using the model's filter data and the last filter
            // event.
            if (!dismissSearchFilterPopWin()) {
                mSearchFilterPopWin = new SearchFilterPopWin(SearchResultActivity.this, mSearchResultDataModel.mSearchFilter, mEvent);
                mSearchFilterPopWin.showPopWin(mSearchResultNavContainer);
                AutoUserTrack.SearchResultPage.triggerClickFilter();
            }
        } else if (v.getId() == R.id.iv_serch_result_back_to_top) {
            // Jumps straight to the first position without animation; the scroll listener then
            // hides the button.
            mRecyclerView.scrollToPosition( 0 );
            AutoUserTrack.SearchResultPage.triggerBacktotop();
        } else{
            // The remaining clicks come from the sort tabs, and any open pop-up is closed before
            // sorting.
            dismissSearchFilterPopWin();

            if (v.getId() == R.id.tv_sort_by_popular) {
                mSortType = SORT_BY_POPULARITY;
            } else if (v.getId() == R.id.tv_sort_by_sales_volume) {
                mSortType = SORT_BY_SALES_VOLUE;
            } else if (v.getId() == R.id.tv_search_result_order_price) {
                // From popularity or sales, the price tab starts ascending, then each further tap
                // flips direction: popularity, tap gives ASC, tap gives DESC, tap gives ASC again.
                if (SORT_BY_SALES_VOLUE == mSortType || SORT_BY_POPULARITY == mSortType) {
                    mSortType = SORT_BY_PRICE_ASC;
                } else if (SORT_BY_PRICE_DESC == mSortType) {
                    mSortType = SORT_BY_PRICE_ASC;
                } else if (SORT_BY_PRICE_ASC == mSortType) {
                    mSortType = SORT_BY_PRICE_DESC;
                }

            }

            // Runs even when the current tab is tapped again, so every tab tap queries the first
            // page anew.
            changeState(mSortType);
        }
    }

    /**
     * Resets all three tabs to the normal text colour and the price arrow to the neutral up/down
     * icon.
     */
    private void setSortTextViewsColorToDefault() {
        mSortByPopular.setTextColor(getResources().getColor(R.color.is_text_main));
        mSortBySaleVolume.setTextColor(getResources().getColor(R.color.is_text_main));
        mSortByPrice.setTextColor(getResources().getColor(R.color.is_text_main));
        mSearchResultOrderPriceIndicator.setImageDrawable(getResources().getDrawable(R.drawable.is_search_small_up_down));
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saves the keyword (only when non-empty), the sort type and the filters under the keys
        // queryDefaultData reads back. Filters go in as a nested bundle of strings, which is
        // written even when the map is empty.
        super.onSaveInstanceState(outState);

        //save the searched keyword
        if ( mSearchBarEditText != null && !TextUtils.isEmpty(mSearchBarEditText.getText()) ) {
            outState.putString("keyword", mSearchBarEditText.getText().toString());
        }

        //save the sort type
        outState.putInt("sort_type", mSortType);

        //save filter params
        if(mSearchResultDataModel!=null && mSearchResultDataModel.mFilterParams!=null) {
            Bundle bundle = new Bundle();

            Set<String> sets = mSearchResultDataModel.mFilterParams.keySet();
            Iterator<String>  it= sets.iterator();
            while(it.hasNext()){
                String key = it.next();
                String value = mSearchResultDataModel.mFilterParams.get(key);
                bundle.putString(key, value);
            }
            outState.putBundle("filter", bundle);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the activity with the event center when it is not yet registered, so
        // onEvent(CommonWindowMaskEvent) receives posts; onStop unregisters it again.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
        if ( mGuideController != null ){
            mGuideController.showGuideIfNeed(44);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventCenter.getInstance().unregister(this);
    }

    /**
     * Holds the type, url, width and height strings of a flag JSON object. A null JSON leaves all
     * four fields null.
     */
    public static class SearchResultItemFlag {
        String type;
        String url;
        String width;
        String height;
        public SearchResultItemFlag( JsonData flagJson ) {
            if ( flagJson != null ) {
                type = flagJson.optString("type");
                url = flagJson.optString("url");
                width = flagJson.optString("width");
                height = flagJson.optString("height");
            }
        }
    }

    /**
     * Binds an AuctionItem to a grid cell: image, coupon, title with an optional leading flag
     * image, prices, rebate, message, sales and a row of tag images. It also records the
     * touch-down point so a long press can post a mask event placed at the finger.
     */
    static class SearchResultListItemViewHolder extends ViewHolderBase<SearchResultDataModel.AuctionBase>
            implements View.OnLongClickListener, View.OnTouchListener {

        /**
         * Set only by the one-argument constructor. The no-argument constructor leaves it null,
         * and getItemFlag then has no tag map to read.
         */
        private SearchResultActivity mParentActivity;

        public SearchResultListItemViewHolder(SearchResultActivity activity) {
            super();
            mParentActivity = activity;

        }
        public SearchResultListItemViewHolder() {
            super();
        }
        EtaoDraweeView mItemIcon;
        TextView mCouponInfo;
        EtaoDraweeView mItemBaoyouIcon;
        TextView mTextViewTitle;
        TextView mTextViewSourcePrice;
        TextView mTextViewDiscount;
        TextView mTextViewRebate;
        TextView mSaleAmount;
        LinearLayout mTagsContainer;
        TextView mRebateMsg;
        View mTopView;

        /**
         * Nid of the bound item, sent with the long-press event.
         */
        String mItemId;

        @Override
        public View createView(final LayoutInflater layoutInflater) {
            View view = layoutInflater.inflate(R.layout.is_views_search_result_list_item, null);
            mTopView = view;
            mTopView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            mItemIcon = (EtaoDraweeView) view.findViewById(R.id.iv_search_result_item_icon);
            // Rounds only the two top corners of the image, by 5 dp.
            float leftTopDp = LocalDisplay.dp2px( 5 );
            mItemIcon.setRoundedCorners( leftTopDp, leftTopDp, 0, 0 );
            mCouponInfo = (TextView) view.findViewById(R.id.iv_search_result_item_coupon_info);
            mItemBaoyouIcon = (EtaoDraweeView) view.findViewById(R.id.dv_search_result_item_baoyou);

            mTextViewTitle = (TextView) view.findViewById(R.id.tv_search_result_item_title);
            mTextViewDiscount = (TextView) view.findViewById(R.id.tv_search_result_item_discount);

            mTextViewSourcePrice = (TextView) view.findViewById(R.id.tv_search_result_item_price);
            mTextViewRebate = (TextView) view.findViewById(R.id.is_search_result_rebate);
            mSaleAmount = (TextView) view.findViewById(R.id.tv_search_result_item_sale_amount);
            mTagsContainer = (LinearLayout) view.findViewById(R.id.ll_search_result_item_tag_container);

            //add the delete line
            mTextViewSourcePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mTextViewSourcePrice.getPaint().setAntiAlias(true);
            mRebateMsg = (TextView) view.findViewById(R.id.tv_search_result_item_rebate_msg);

            // Long presses open the mask menu, and onTouch supplies the press point for it.
            mTopView.setLongClickable( true );
            mTopView.setOnLongClickListener( this );

            mTopView.setOnTouchListener( this );
            return view;
        }

        @Override
        public void showData(final int position, final SearchResultDataModel.AuctionBase baseItem) {
            if ( baseItem instanceof SearchResultDataModel.AuctionItem ) {
                final SearchResultDataModel.AuctionItem item = (SearchResultDataModel.AuctionItem) baseItem;

                // With status 500, the cell at position 0 is not bound at all.
                if (mParentActivity != null && mParentActivity.mSearchResultDataModel.status == 500 && 0 == position) {

                    return;
                }

                if ( item  == null ) {
                    return;
                }

                mItemId = item.mNid;

                if ( !TextUtils.isEmpty( item.mImg ) ) {
                    mItemIcon.setImageURI( Uri.parse( item.mImg ) );
                }

                // INVISIBLE rather than GONE keeps the coupon slot's space when there is no coupon
                // text.
                if ( TextUtils.isEmpty( item.mCouponInfo ) ) {
                    mCouponInfo.setVisibility( View.INVISIBLE );
                } else {
                    mCouponInfo.setText( item.mCouponInfo );
                    mCouponInfo.setVisibility( View.VISIBLE );
                }

                // Hidden by default because holders are reused. It is shown only when the title
                // header maps to a tag with an image and non-zero width and height.
                mItemBaoyouIcon.setVisibility(View.GONE);
                String blank = "";

                TagData flag = getItemFlag( item.mTitleHeader );
                if ( flag != null ) {
                    int width = flag.mWidth;
                    int height = flag.mHeight;
                    if ( !TextUtils.isEmpty( flag.mImg ) && width!=0 && height!=0 ) {
                        mItemBaoyouIcon.setImageURI(Uri.parse(flag.mImg));
                        // Width in dp keeps the tag's aspect ratio at a height of 14, using
                        // integer division. A 36×14 tag gives 36, and a 30×20 tag gives 420/20 =
                        // 21, before dp conversion. Constants.getFlagBlank derives the title's
                        // leading blank from that width and the title text size.
                        int wd = LocalDisplay.dp2px( width * 14 / height);
                        blank = Constants.getFlagBlank( wd , mTextViewTitle.getTextSize());
                        mItemBaoyouIcon.getLayoutParams().width = wd;
                        mItemBaoyouIcon.setVisibility(View.VISIBLE);
                    }
                }

                mTextViewTitle.setText( blank + item.mName);

                if ( !TextUtils.isEmpty( item.mRebatePrice ) ) {
                    // Prices get a ¥ prefix. Empty values clear the text so a reused cell shows
                    // nothing from its previous item.
                    mTextViewDiscount.setText(String.format("\u00a5%s", item.mRebatePrice));
                } else {
                    mTextViewDiscount.setText("");
                }

                if ( !TextUtils.isEmpty( item.mSourcePrice ) ) {
                    mTextViewSourcePrice.setText(String.format("\u00a5%s", item.mSourcePrice));
                } else {
                    mTextViewSourcePrice.setText("");
                }

                if ( !TextUtils.isEmpty( item.mRebate ) ) {
                    mTextViewRebate.setText(item.mRebate);
                    mTextViewRebate.setVisibility(View.VISIBLE);
                } else {
                    mTextViewRebate.setVisibility(View.GONE);
                }

                // The message text is shown only when non-empty; mEtaoMsg itself must be present,
                // since it is read directly.
                if ( !TextUtils.isEmpty(item.mEtaoMsg.content) ) {
                    mRebateMsg.setText(item.mEtaoMsg.content);
                    mRebateMsg.setVisibility(View.VISIBLE);
                }else {
                    mRebateMsg.setVisibility(View.GONE);
                }
                mSaleAmount.setText(item.mSales);

                addTagsToTagContainer(item);
            }
        }
        /**
         * Looks up the title header in the activity's tag map and returns null when there is no
         * entry. It expects mParentActivity to be set.
         */
        private TagData getItemFlag( String value ){
            HashMap<String,TagData> tagArray = mParentActivity.mItemFlagMap;
            if ( tagArray != null ) {
                return tagArray.get( value );
            }
            return null;
        }

        /**
         * Rebuilds the tag row from item.mFlags. Empty strings and flags without a tag entry are
         * skipped, and each remaining one becomes an image view sized from the tag's width and
         * height in dp, bottom-aligned with 4 dp between tags.
         */
        private void addTagsToTagContainer( SearchResultDataModel.AuctionItem item ) {
            if( mParentActivity == null ) {
                return;
            }
            if ( mParentActivity != null && !(mParentActivity instanceof SearchResultActivity ) ) {
                return;
            }
            HashMap<String,TagData> tagArray = mParentActivity.mItemFlagMap;
            if ( tagArray == null ) {
                return;
            }
            // Cleared first because the holder is rebound for other items, and old tags would
            // otherwise accumulate.
            mTagsContainer.removeAllViews();

            for ( String value : item.mFlags ) {
                if( TextUtils.isEmpty( value ) ) {
                    continue;
                }
                TagData flag = tagArray.get( value );
                if ( flag != null ) {

                    EtaoDraweeView draweeView = new EtaoDraweeView( mItemIcon.getContext() );
                    draweeView.getHierarchy().setActualImageScaleType( ScalingUtils.ScaleType.FIT_CENTER );
                    draweeView.setImageURI( Uri.parse( flag.mImg ) );
                    draweeView.setScaleType( ImageView.ScaleType.FIT_CENTER );

                    int width = flag.mWidth;
                    int height = flag.mHeight;
                    // A freshly created view has no layout params, so the params built here are
                    // the ones the row uses.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)draweeView.getLayoutParams();
                    if ( params == null ) {
                        params = new LinearLayout.LayoutParams( LocalDisplay.dp2px( width), LocalDisplay.dp2px( height ) );
                        params.gravity = Gravity.BOTTOM;
                        params.rightMargin = LocalDisplay.dp2px( 4 );
                    }

                    mTagsContainer.addView( draweeView, params );
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Reports the cell's screen bounds and the touch point converted from cell to screen
            // coordinates. For example, a cell at (40,300) touched at (12,50) gives x 52 and y
            // 350. Returning true consumes the long press.
            int location[] = new int[2];
            mTopView.getLocationOnScreen( location );
            CommonWindowMaskEvent event = new CommonWindowMaskEvent();
            event.windowLeft = location[0];
            event.windowTop = location[1];
            event.windowRight = location[0] + mTopView.getWidth();
            event.windowBottom = location[1] + mTopView.getHeight();
            event.x = x + event.windowLeft;
            event.y = y + event.windowTop;
            event.itemId = mItemId;
            EventCenter.getInstance().post( event );
            return true;
        }

        /**
         * Last ACTION_DOWN position relative to the cell, read by onLongClick.
         */
        float x, y;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch ( motionEvent.getAction() ) {
                case MotionEvent.ACTION_DOWN: {
                    x = motionEvent.getX();
                    y = motionEvent.getY();
                    break;
                }
            }
            // Returns false so click and long-click detection still receive the event.
            return false;
        }
    }

    /**
     * Full-width placeholder row; nothing is bound per item.
     */
    static class SearchResultListItemNoDataViewHolder extends ViewHolderBase<SearchResultDataModel.AuctionBase> {
        @Override
        public View createView(final LayoutInflater layoutInflater) {
            View view = layoutInflater.inflate(R.layout.is_search_result_no_data_view, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return view;
        }
        @Override
        public void showData(final int position, final SearchResultDataModel.AuctionBase baseItem) {

        }
    }

    /**
     * Full-width rebate header; its text is styled once, when the view is created.
     */
    private static class SearchResultListItemRebateHeader extends ViewHolderBase<SearchResultDataModel.AuctionBase> {
        @Override
        public View createView(final LayoutInflater layoutInflater) {
            View view = layoutInflater.inflate(R.layout.is_search_result_header_view, null);
            SpannableString span = new SpannableString(layoutInflater.getContext().getString(R.string.search_result_header_hint));
            // Colours characters 4 to 8 and 14 to 19 of the hint string. The string must be at
            // least 20 characters long, or setSpan throws.
            span.setSpan(new ForegroundColorSpan(layoutInflater.getContext().getResources().getColor(R.color.is_order_red)), 4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(layoutInflater.getContext().getResources().getColor(R.color.is_order_red)), 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView tvRebate = (TextView) view.findViewById(R.id.tv_search_result_rebate_header);
            tvRebate.setText(span);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public void showData(int position, SearchResultDataModel.AuctionBase itemData) {

        }
    }

    /**
     * Completes a long-press event before handing it to the mask menu view. The nav bar's top in
     * window coordinates becomes the background top and its bottom the mask top; for example, a
     * nav bar at y 200 with height 88 gives 200 and 288.
     */
    public void onEvent( CommonWindowMaskEvent event ) {
        int location[] = new int[2];
        mSearchResultNavContainer.getLocationInWindow( location );
        event.backgroundTop = location[1];
        event.maskTop = location[1] + mSearchResultNavContainer.getHeight();
        mCommonMaskMenuView.setView( event );
    }


    /**
     * Sets up two menu entries with action keys "add_fav" and "similar" and their icons, and
     * caches the scaled touch slop for dispatchTouchEvent.
     */
    private void initMaskMenu() {
        List<CommonCircleMenuData> menuList = new ArrayList<CommonCircleMenuData>();
        menuList.add(new CommonCircleMenuData("商品收藏", R.drawable.menu_icon_fav, "add_fav", ""));
        menuList.add(new CommonCircleMenuData("相似宝贝", R.drawable.menu_icon_similar, "similar", ""));
        mCommonMaskMenuView.initMenuView(menuList);
        final ViewConfiguration configuration = ViewConfiguration.get(this);
        mTouchSlop = configuration.getScaledTouchSlop();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A vertical move farther than the touch slop from the last down point hides a visible
        // mask menu. The event is always passed on to super afterwards.
        switch ( ev.getAction() ){
            case MotionEvent.ACTION_DOWN:{
                // Records the start Y. This case has no break, so it continues into the move
                // check, where the distance is zero.
                mLastY = ev.getY();
            }
            case MotionEvent.ACTION_MOVE: {
                if ( Math.abs( ev.getY() - mLastY ) > mTouchSlop ) {
                    if ( mCommonMaskMenuView.getVisibility() == View.VISIBLE ) {
                        mCommonMaskMenuView.setVisibility( View.INVISIBLE );
                    }
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
