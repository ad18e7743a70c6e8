/*
 * A RelativeLayout that shows search results in one of three list modes and keeps them in step
 * with the shared SearchDataModel. Construction inflates the layout, registers the three mode
 * lists with a ModeListViewManager, subscribes an inner listener to the model and joins the
 * context's lifecycle container; onDestroy unsubscribes. Scrolling near the end requests the next
 * page and pull-to-refresh requests the first page. While the list is not idle, incoming data
 * events are held by the listener and applied once scrolling stops.
 */
package com.cyrarex.mobile.search.will.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.view.PullListView;
import com.cyrarex.mobile.search.SearchResultActivity;
import com.cyrarex.mobile.search.will.data.SearchDataModel;
import com.cyrarex.mobile.search.will.data.SearchListItem;
import com.cyrarex.mobile.search.will.data.SearchResult;
import com.cyrarex.mobile.search.will.data.SearchTagDo;
import com.cyrarex.mobile.search.will.listmode.IModeListView;
import com.cyrarex.mobile.search.will.listmode.ListViewMode;
import com.cyrarex.mobile.search.will.listmode.ModeListViewManager;
import com.cyrarex.mobile.search.will.request.SearchDataEventListener;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import in.srain.cube.app.lifecycle.LifeCycleComponent;
import in.srain.cube.app.lifecycle.LifeCycleComponentManager;

import java.util.ArrayList;

public class SearchResultListView extends RelativeLayout implements LifeCycleComponent{

    private ModeListViewManager mListViewManager;
    private View mBackToTopView;

    private SearchDataModel mSearchDataModel;
    private InnerSearchDataEventListener mSearchDataEventListener;

    /**
     * setupView runs first so mListViewManager exists before the listener, whose callbacks use it,
     * is registered with the model.
     */
    public SearchResultListView(Context context,AttributeSet attrs) {
        super(context,attrs);
        setupView();
        mSearchDataEventListener = new InnerSearchDataEventListener();
        mSearchDataModel = SearchDataModel.getInstance();
        mSearchDataModel.addSearchDataEventListener(mSearchDataEventListener);
        // Attaches this view to the context's lifecycle container if one is found, so the
        // callbacks below, including onDestroy, can reach it.
        LifeCycleComponentManager.tryAddComponentToContainer(this,context);
    }

    public SearchResultListView(Context context) {
        this(context,null);
    }

    private void setupView(){
        LayoutInflater.from(getContext()).inflate(R.layout.search_views_search_result_list,this);
        mListViewManager = new ModeListViewManager();
        // The three mode lists (list, big, grid) must implement IModeListView for these casts to
        // succeed.
        IModeListView listModeListView = (IModeListView)findViewById(R.id.ly_views_search_result_list);
        mListViewManager.addModeListView(listModeListView);
        IModeListView bigModeListView = (IModeListView)findViewById(R.id.ly_views_search_result_big);
        mListViewManager.addModeListView(bigModeListView);
        IModeListView gridModeListView = (IModeListView)findViewById(R.id.ly_views_search_result_grid);
        mListViewManager.addModeListView(gridModeListView);

        // One scroll listener serves all three modes, so paging and the back-to-top button work
        // the same in each.
        mListViewManager.setOnScrollListener(mOnScrollListener);
        mBackToTopView = findViewById(R.id.iv_search_result_list_back_to_top);
        // The cast requires the view to be hosted in a SearchResultActivity.
        mBackToTopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                mBackToTopView.setVisibility(GONE);
                mListViewManager.backToTop();
                ((SearchResultActivity)getContext()).notifySortViewChangeState(false);
            }
        });

        mListViewManager.setIXListViewListener(new PullListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is stopped later in performDataChange, when a
                // first_page_loaded event arrives.
                mListViewManager.backToTop();
                mSearchDataModel.queryFirstPage();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    public ModeListViewManager getListViewManager(){
        return mListViewManager;
    }

    public void setListMode(ListViewMode listViewMode){
        mListViewManager.showMode(listViewMode);
    }

    public void backToTop(){
        mListViewManager.backToTop();
    }


    @Override
    public void onBecomesPartiallyInvisible() {

    }

    @Override
    public void onBecomesVisible() {

    }

    @Override
    public void onBecomesTotallyInvisible() {

    }

    @Override
    public void onBecomesVisibleFromTotallyInvisible() {

    }

    @Override
    public void onDestroy() {
        // Removes the listener added in the constructor; this is the only place in the class that
        // unsubscribes it.
        mSearchDataModel.removeSearchDataEventListener(mSearchDataEventListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener exists when setupView
     * passes it to the manager; mSearchDataEventListener is only touched once scrolling happens,
     * after construction.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        // True once the first visible row index is 3 or more; set on every onScroll and read only
        // when scrolling stops.
        private boolean isLongList = false;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only in the idle state is the button shown and held data applied; any other state
            // marks the listener busy.
            if (scrollState == SCROLL_STATE_IDLE){
                if (isLongList)
                    mBackToTopView.setVisibility(VISIBLE);
                else
                    mBackToTopView.setVisibility(GONE);

                mSearchDataEventListener.actIfHasNewData();
            }else {
                mSearchDataEventListener.deferActOnNewData();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Requests the next page when the last visible row is within three of the end: 20
            // items, 5 visible from 12 gives 17 >= 17. An empty list (0 >= -3) also triggers it
            // when the model has more.
            if (firstVisibleItem+visibleItemCount>=totalItemCount-3) {
                if (mSearchDataModel!=null && mSearchDataModel.hasMore()) {
                    mSearchDataModel.queryNextPage();
                }
            }
            isLongList = firstVisibleItem>=3;
        }
    };

    // Holds back data updates while the list is scrolling and applies them once it is idle.
    private class InnerSearchDataEventListener implements SearchDataEventListener<SearchResult>{

        private boolean mIsBusy = false;
        private boolean mHasNewData = false;

        private SearchDataEventName mTempEventName;
        private SearchResult mTempSearchResult;

        /**
         * For a first page it copies rn and bucket_id from the model's current result into the
         * activity's page arguments (so the context must be a BaseActivity), stops refresh, shows
         * tags and switches mode. Items always come from the model, not the passed result, so a
         * replayed held event shows the model's latest list.
         */
        private void performDataChange(SearchDataEventName eventName,SearchResult searchResult){
            if(eventName==SearchDataEventName.first_page_loaded){

                ((BaseActivity)getContext()).getPageArgsMap().put("rn",SearchDataModel.getInstance().getSearchResult().getRn());
                ((BaseActivity)getContext()).getPageArgsMap().put("bucket_id",""+SearchDataModel.getInstance().getSearchResult().getBtsId());


                ArrayList<SearchTagDo> tagList = searchResult.getTagList();
                mListViewManager.stopRefresh();
                mListViewManager.showTags(tagList);
                mSearchDataModel.changeListViewMode(searchResult.getListViewMode());
            }

            ArrayList<SearchListItem> itemList = mSearchDataModel.getResultItemList();
            // Status precedence: empty list gives not-found with the tip word, else no further
            // page gives no-more, else loaded.
            if (itemList.size()==0) {
                String keyword = SearchDataModel.getInstance().getSearchQuery().getSearchTipWord();
                mListViewManager.showListStatus(ListStatus.createNotFoundStatus(TaoApplication.context,keyword));
            }
            else if (!SearchDataModel.getInstance().hasMore()){
                mListViewManager.showListStatus(ListStatus.createNoMoreStatus(getContext()));
            }
            else{
                mListViewManager.showListStatus(ListStatus.createDataLoaed(getContext()));
            }
            mListViewManager.showListView(itemList);
        }

        void deferActOnNewData(){
            mIsBusy = true;
        }

        /**
         * Busy is cleared before replaying the single held event, and the pending flag is reset
         * only after it has been applied.
         */
        void actIfHasNewData(){
            mIsBusy = false;
            if(mHasNewData){
                performDataChange(mTempEventName,mTempSearchResult);
                mHasNewData = false;
            }
        }

        @Override
        public void onSearchDataEvent(SearchDataEventName eventName, SearchResult searchResult) {
            // Only the latest event is kept while busy, except that a pending first-page event
            // is not replaced by a later event of another kind.
            if (mIsBusy) {
                // Example: first_page_loaded is held, then more_data_loade arrives; the condition
                // is false, the first page stays held and the flag stays true.
                if (!mHasNewData || mTempEventName != SearchDataEventName.first_page_loaded
                        || eventName == SearchDataEventName.first_page_loaded) {
                    mTempEventName = eventName;
                    mTempSearchResult = searchResult;
                }
                mHasNewData = true;
            }else {
                mHasNewData = false;
                performDataChange(eventName,searchResult);
            }
        }

        @Override
        public void onLoadingData() {
            mSearchDataModel.getStart();
            // Shows the loading status until a data event replaces it in performDataChange.
            mListViewManager.showListStatus(ListStatus.createLoadingStatus(getContext()));
        }
    }

}
