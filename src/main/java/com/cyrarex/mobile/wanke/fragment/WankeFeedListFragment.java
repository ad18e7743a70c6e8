/*
 * Shows one page at a time of a remote feed list inside a scroll view owned by the host
 * WankeSiteActivity, with previous/next buttons in a list footer. A load starts from initData or a
 * page button. loadData builds a parameter map from mRequestDO, paramSort, paramTag and PAGE_SIZE,
 * shows the activity's loading dialog and sends an async mtop request. The reply comes back as a
 * RequestSuccessEvent on the Otto bus, which only reaches this fragment between onResume and
 * onStop. handleResult then stores mResult, refreshes the page bar and rebuilds the adapter, and
 * the isRunning flag keeps loads from overlapping.
 */
package com.cyrarex.mobile.wanke.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.cache.CacheMtopHandler;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.haitao.util.request.Request;
import com.cyrarex.mobile.haitao.util.request.event.RequestSuccessEvent;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.util.ThemeUtil;
import com.cyrarex.mobile.wanke.WankeSiteActivity;
import com.cyrarex.mobile.wanke.adapter.WankeFeedListAdapter;
import com.cyrarex.mobile.wanke.data.WankeFeedDO;
import com.cyrarex.mobile.wanke.data.WankeFeedListRequestDO;
import com.cyrarex.mobile.wanke.data.WankeFeedListResult;
import com.cyrarex.mobile.wanke.model.WankeModel;
import com.cyrarex.mobile.wanke.view.WankeDetailScrollView;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WankeFeedListFragment extends Fragment {
    protected List<WankeFeedDO> mDataList = Collections.emptyList();
    protected Activity mActivity;
    protected Bundle mBundle;
    protected ListView mListView;
    protected ImageView mBack2Top;
    protected WankeFeedListAdapter mAdapter;
    protected LayoutInflater mInflater;
    protected boolean mIsInit = false;
    protected View mListNodataView;
    protected ProgressDialog mProgressDialog;
    protected boolean mTopButtonVisible;
    protected WankeFeedListResult mResult;
    private Map<String, String> mParams;
    private WankeFeedListRequestDO mRequestDO;
    protected View mView;

    /**
     * One-based page index. doPrePage and doNextPage clamp it, and it is written into
     * mRequestDO.page before each page change.
     */
    protected volatile long mCurrentPage = 1;

    protected boolean hasNext = true;

    /**
     * Sent as the "size" parameter and also used to compute the page count and hasNext. initData
     * raises it from 20 to 50.
     */
    protected int PAGE_SIZE = 20;

    /**
     * Set by loadData and cleared by handleResult or the error callback. While it is true, further
     * loadData calls do nothing.
     */
    protected volatile boolean isRunning;
    
    private static final String LOADING_MSG = "努力加载中...";
    private static final String ERROR_MSG = "服务超时了,请下拉重试";
    
    /**
     * Copied from the request object in setRequestParam and sent as sort_type and tag_id.
     */
    public String paramSort="";
    public String paramTag="";
    
    private boolean mLoadSuccess = false;

    private LinearLayout errorArea;
    private TextView mLoadingText;
    private TextView mPageNum;
    private TextView mPrePage;
    private TextView mNextPage;
    private View mPageBar;
    
    
    private WankeDetailScrollView mDetailScrollView;
    
    
    public WankeFeedListFragment(){
    	
    }
    
    
    
    public WankeFeedListFragment(WankeDetailScrollView mDetailScrollView) {
		super();
	}



	private void goTop(){
    	mDetailScrollView.scrollTo(0, 0);
    }
    

    /** <BR>
     * [功能简述] 初始化界面控件<BR>
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mActivity = getActivity();
        mView = inflater.inflate(R.layout.wanke_sitelist_activity, null);
        
        // The cast requires the host to be a WankeSiteActivity; any other activity throws
        // ClassCastException here.
        mDetailScrollView = (WankeDetailScrollView) ((WankeSiteActivity)getActivity()).getDetailScrollView();
        
        return mView;
    }

    /**
     * <BR>
     * [功能简述] 其他的初始化工作 <BR>
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        initPageBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Otto only delivers events to registered objects, so a reply that arrives after onStop is
        // not handled by this fragment.
        BusProvider.getInstance().register(this);
    }



    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(this);
    }


    /** <BR>
     * [功能简述]
     * 获取启动该list界面时传入的参数
     * <BR>
     */
    protected void getParam() {
        mBundle = mActivity.getIntent().getExtras();
        if (mBundle != null) {
            // do nothing now;
        }
    }

    /** <BR>
     * [功能简述] 初始化控件，并设置事件<BR>
     */
    protected void findViews() {
        mBack2Top = (ImageView) mView.findViewById(R.id.back_to_top);

        mBack2Top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	mListView.setSelection(0);
            }
        });

      
        mListNodataView = mView.findViewById(R.id.nodata_view);
        mListView = (ListView) mView.findViewById(R.id.wanke_feed_list);
        // The empty header takes list position 0, so in onScroll firstVisibleItem > 0 means the
        // header has scrolled out of view.
        mListView.addHeaderView(new View(mActivity));
        
        // lock the outer scroll view once the list has scrolled past its header
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {          	
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            	if(mDetailScrollView != null){
            		// Outer scrolling is disabled under DETAIL_SCROLL_TAG once the list is past
            		// its header, and enabled again whenever the header is first.
            		if(firstVisibleItem > 0){
	            		mDetailScrollView.disableScroll(WankeSiteActivity.DETAIL_SCROLL_TAG);
            		}else{
            			mDetailScrollView.enableScroll(WankeSiteActivity.DETAIL_SCROLL_TAG);
            		}
            	}
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            	
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // ListView.getItemAtPosition goes through the header-wrapping adapter, so the
                // position already includes the header offset.
                WankeFeedDO feedDO = (WankeFeedDO) adapterView.getItemAtPosition(position);
                // Needs mRequestDO, which is set by setRequestParam or by the default that
                // getRequestParam creates.
                WankeModel.goWankeDetail(feedDO.id, mRequestDO.id);
            }
        });

    }

    private void initPageBar() {
        // The bar is added as a list footer, so it scrolls with the items. Must run after
        // findViews, because mListView is used.
        mPageBar = mInflater.inflate(R.layout.common_page_bar, null);

        mPrePage = (TextView) mPageBar.findViewById(R.id.prePageBtn);
        mNextPage = (TextView) mPageBar.findViewById(R.id.nextPageBtn);
        mPageNum = (TextView) mPageBar.findViewById(R.id.pageNum);
        mPrePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doPrePage(view);
            }
        });
        mNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doNextPage(view);
            }
        });
        mListView.addFooterView(mPageBar);
    }

    private void doNextPage(View view) {
        mCurrentPage++;
        // Rounds up to get the page count, e.g. totalCount 45 and PAGE_SIZE 20 give 45/20+1 = 3.
        // If the page was 3, it becomes 4 and is clamped back to 3. Reads mResult, so a result
        // must already exist.
        long tPage = mResult.totalCount % PAGE_SIZE > 0 ? (mResult.totalCount / PAGE_SIZE + 1)
                : (mResult.totalCount / PAGE_SIZE);
        mCurrentPage = mCurrentPage <= tPage ? mCurrentPage : tPage;
        mRequestDO.page = String.valueOf(mCurrentPage);
        loadData();
    }
    
    private void doPrePage(View view) {
        mCurrentPage--;
        // Keeps the page at 1 or above, so pressing previous on page 1 reloads page 1.
        mCurrentPage = mCurrentPage >= 1 ? mCurrentPage : 1;
        mRequestDO.page = String.valueOf(mCurrentPage);
        loadData();
    }

    private void updatePageBar() {
        if (mResult != null && mResult.totalCount > 0) {
            showPageBar();
            long tCount = mResult.totalCount;
            long tPage = tCount % PAGE_SIZE > 0 ? (tCount / PAGE_SIZE + 1) : (tCount / PAGE_SIZE);
            long currentPage = mCurrentPage;
            // Clamps the shown page into 1..tPage. For totalCount 40 and size 20 there is no
            // remainder, so tPage = 2.
            currentPage = currentPage < 1 ? 1 : (currentPage > tPage ? tPage : currentPage);
            // Sends a statistics event with the site id and page each time the bar is refreshed
            // with a positive total.
            TBS.Adv.ctrlClicked(CT.Button, "PageList", String.format("site_id=%s,page=%s", mRequestDO.id, currentPage));
            if (mPrePage != null) {
                // A button is disabled with setClickable(false) and disabled colours, not hidden,
                // so the bar keeps its layout.
                if (currentPage > 1) {
                    mPrePage.setClickable(true);
                    mPrePage.setTextColor(mActivity.getResources().getColor(R.color.app_button_font));
                    mPrePage.setBackgroundResource(R.drawable.button_selector);
                } else {
                    mPrePage.setClickable(false);
                    mPrePage.setTextColor(mActivity.getResources().getColor(R.color.app_button_disable_font));
                    mPrePage.setBackgroundResource(R.drawable.button_selector_disable);
                }
            }
            if (mNextPage != null) {
                if (currentPage < tPage) {
                    mNextPage.setClickable(true);
                    mNextPage.setTextColor(mActivity.getResources().getColor(R.color.app_button_font));
                    mNextPage.setBackgroundResource(R.drawable.button_selector);
                } else {
                    mNextPage.setClickable(false);
                    mNextPage.setTextColor(mActivity.getResources().getColor(R.color.app_button_disable_font));
                    mNextPage.setBackgroundResource(R.drawable.button_selector_disable);
                }
            }
            // Shows the current page in blue and the total in grey, e.g. "2/3".
            String pageStr = "<font color='#377bee'>%s</font><font color='#666666'>/%s</font>";
            if (mPageNum != null) {
                mPageNum.setText(Html.fromHtml(String.format(pageStr, currentPage, tPage)));
            }
        }else{
        	 hidePageBar();
        }
    }

    /** <BR>
     * [功能简述] 设置适配器<BR>
     */
    protected void setAdapter() {
        // Only a successful result replaces mDataList. An empty or null list keeps whatever
        // adapter the list had before; otherwise a new adapter is built each time.
        if (mResult != null) {
            if (mResult.isSuccess) {
                mDataList = mResult.dataList;
            }
            
            if (mDataList != null && mDataList.size() > 0) {
            	
                mAdapter = new WankeFeedListAdapter(mActivity, mDataList);
                
                mListView.setAdapter(mAdapter);
            }
        }
    }

    /**
     * Builds a new map on each call. notifyDataCome compares it with equals, so every key and
     * value here decides which reply is accepted. Without a request object it creates a default
     * WankeFeedListRequestDO("0").
     */
    public Map<String, String> getRequestParam() {
        Map<String, String> map = new HashMap<String, String>();
       
        
        if(mRequestDO == null){
        	mRequestDO = new WankeFeedListRequestDO("0");
        }
        
        map.put("id", mRequestDO.id);
        map.put("start_id", mRequestDO.startId);
        map.put("end_id", mRequestDO.endId);
        map.put("size", String.valueOf(PAGE_SIZE));

        map.put("style", mRequestDO.style);
        map.put("seminal", mRequestDO.seminal);

        map.put("sort_type",paramSort);
        map.put("tag_id",paramTag);
        
        map.put("tab_name", mRequestDO.tabkey);

        // An empty or null page falls back to "1".
        if (!TextUtils.isEmpty(mRequestDO.page) ) {
            map.put("page", mRequestDO.page);
        } else {
            map.put("page", "1");
        }

        return map;
    }
    
    /**
     * requestDO must not be null: its sortkey and tagkey overwrite the sort and tag sent with the
     * next load.
     */
    public void setRequestParam(WankeFeedListRequestDO requestDO) {
    	Log.v("xs", "requestDo--->"+requestDO);
        this.mRequestDO = requestDO;
        
        paramSort=requestDO.sortkey;
        paramTag=requestDO.tagkey;
    }

    protected MtopApiInfo getMtopApiInfo() {
        return MtopApiInfo.WANKE_FEED_LIST;
    }

    /*
     * Resets paging to the first page with a larger page size and loads it.
     */
    public void initData() {
        // The new size and page 1 only take effect through the getRequestParam call inside
        // loadData.
        PAGE_SIZE = 50;
        mCurrentPage = 1;
        mIsInit = true;
        loadData();
    }
    
    private void showPageBar(){
    	 if (mPageBar != null && mPageBar.getVisibility() == View.GONE) {
             mPageBar.setVisibility(View.VISIBLE);
         }
    }
    
    private void hidePageBar(){
   	 if (mPageBar != null && mPageBar.getVisibility() != View.GONE) {
            mPageBar.setVisibility(View.GONE);
        }
   }
    

    /**
     * Also jumps the list to position 0. Failures, such as a detached fragment whose getActivity()
     * is null, are caught and printed.
     */
    private void showLoading(String msg) {
        if (mListView != null) {
            try {
            	((WankeSiteActivity)getActivity()).showLoadingDialog(msg);            	
                mListView.setSelection(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Exceptions here are swallowed silently, the same as in changeLoadingText.
     */
    private void closeLoading(){
    	try{
    		((WankeSiteActivity)getActivity()).closeLoadingDialog();
    	}catch(Exception e){
    	}
    }
    
    private void changeLoadingText(String msg){
    	try{
    		((WankeSiteActivity)getActivity()).changeLoadingText(msg);
    	}catch(Exception e){
    	}
    }

    /**
     * 功能简述 : 判断是否初始化<BR>
     */
    public boolean isInit() {
        return mIsInit;
    }

  

    /**
     * isRunning is set before the request is sent, and mParams keeps the exact map sent so the
     * reply can be matched.
     */
    protected void loadData() {
        if (!isRunning) {
        	
            hideNoDataHint();

            
            showLoading(LOADING_MSG);
            isRunning = true;

            mParams = getRequestParam();

    		if(getActivity() != null){
            Request.mtopInstance(getActivity(), getMtopApiInfo())
            .loadParams(mParams).asyncRequest();  

            }
        }
    }

    protected void clearDataList() {
        if (mAdapter != null && mDataList != null) {
            mDataList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    protected void showNoDataHint() {
        if (mListNodataView != null && mListNodataView.getVisibility() == View.GONE) {
            mListNodataView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideNoDataHint() {
        if (mListNodataView != null && mListNodataView.getVisibility() != View.GONE) {
            mListNodataView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void notifyDataCome(RequestSuccessEvent event) {
        // Every registered subscriber receives each RequestSuccessEvent. Map equality means only
        // the reply to this fragment's latest parameters is handled, and replies for older
        // parameters are ignored.
        if(event.dataParam.params.equals(mParams)) {
            handleResult(event.etaoMtopResult);
        }
    }
    
    protected void handleResult(EtaoMtopResult mtopResult){
		closeLoading();
		
		if (mtopResult != null && mtopResult.getData() != null) {
			 mResult = (WankeFeedListResult) mtopResult.getData();
			 // A full page implies there may be more, e.g. 20 items at size 20 gives true and 13
			 // gives false.
			 if(mResult.dataList != null && mResult.dataList.size() >= PAGE_SIZE){
				 mResult.hasNext = true;
			 }else{
				 mResult.hasNext = false;
			 }
		}
	    // Cleared even when the result or its data is null, so the next loadData is not blocked.
	    isRunning = false;
	    mLoadSuccess = true;
        // Runs before the list refresh. With no usable result it hides the bar.
        updatePageBar();
        if(mResult != null && mResult.isSuccess) {
            // Clears the old items and moves to the top before setAdapter installs the new page.
            clearDataList();
            mListView.setSelection(0);
            hasNext = mResult.hasNext;
            if (mResult.dataList != null) {
            	 setAdapter();

                if (!hasNext) {
                }
            } else {
                // A successful reply with no list shows the no-data view, which loadData hides
                // again on the next load.
                hasNext = false;
                showNoDataHint();
            }
        } 
    }
    
    /**
     * Needs mPageBar and mView, so it must come after onViewCreated. The night theme id picks the
     * inverted colours, and any other id picks the normal ones.
     */
    public void changeTheme(int themeId){
    	if(themeId == ThemeUtil.ThemeModel.NIGHT.themeId){
    		mPageBar.setBackgroundResource(R.color.app_pagebar_background_invert);
    		mView.findViewById(R.id.wanke_shaidan_container).setBackgroundResource(R.color.app_list_background_invert);
    	}else{
    		mPageBar.setBackgroundResource(R.color.app_pagebar_background);
    		mView.findViewById(R.id.wanke_shaidan_container).setBackgroundResource(R.color.app_list_background);
    	}
    	if(mAdapter != null){
    		// The adapter is told the theme and redrawn so visible rows pick up the new colours.
    		mAdapter.changeTheme(themeId);
    		mAdapter.notifyDataSetChanged();
    	}
      }

    /**
     * Adapts cache-handler callbacks to this fragment. readCache returns false and writeCache
     * stores nothing, so every success goes straight to handleResult.
     */
    private class ResultHandler extends CacheMtopHandler {
        @Override
        public boolean readCache() {
            return false;
        }

        @Override
        public void writeCache(EtaoMtopResult resultData) {

        }

        @Override
        public void onSuccessInUIForCache(EtaoMtopResult mtopResult) {
        	handleResult(mtopResult);
        }

        @Override
        public void onErrorInUI(EtaoMtopResult mtopResult) {
        	// Replaces the loading text with the timeout message instead of closing the dialog,
        	// and clears isRunning so a retry can start.
        	changeLoadingText(ERROR_MSG);
        	isRunning = false;
        	mLoadSuccess = false;
        }
    }
}
