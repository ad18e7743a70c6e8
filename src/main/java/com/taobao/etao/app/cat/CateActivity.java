/*
 * Shows one category's items as a pull-to-refresh grid, loading pages through a CateDataModel and
 * receiving each result as a CateDataEvent from the EventCenter. createContentView builds the
 * views, grid and model, starts the first query and registers for events. onEvent ends the
 * refresh, puts the container in its error, empty or loaded state, and hands the items to the
 * adapter. A back-to-top button shows once the list comes to rest past its first item, and
 * registration ends in onDestroy.
 */
package com.taobao.etao.app.cat;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.etao.app.R;
import com.taobao.etao.app.cat.dao.CateDataModel;
import com.taobao.etao.app.cat.event.CateDataEvent;
import com.taobao.etao.app.home.adapter.HomeBottomRecyclerAdapter;
import com.taobao.etao.app.home.dao.HomeGridSpanLookup;
import com.taobao.etao.app.home.v7.HomeItemDecorationV7;
import com.taobao.etao.app.home.v7.HomeResultV7;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.base.ISPtrFrameLayout;
import com.taobao.sns.views.base.ISViewContainer;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

public class CateActivity extends ISTitleBaseActivity implements View.OnClickListener {

    public static final String CAT = "cat";

    private HomeBottomRecyclerAdapter mAdapter;
    
    private ISPtrFrameLayout mPtrFrameLayout;
    private ISViewContainer mContainer;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private CateDataModel mDataModel;

    private View mBackToTop;

    @Override
    public View createContentView(Bundle savedInstanceState) {

        String title = getIntent().getStringExtra("title");

        // The title extra is optional; a missing or empty one falls back to a fixed default title.
        if(TextUtils.isEmpty(title)) {
            title = "超级返";
        }
        setHeaderTitle(title);

        getTitleHeaderBar().setTitleTextColor(getResources().getColor(R.color.is_main));
        LayoutInflater inflater = LayoutInflater.from(this);
        View topView = inflater.inflate(R.layout.cate_activity, null);

        mBackToTop = topView.findViewById(R.id.cate_back_to_top);
        mBackToTop.setOnClickListener(this);
        mPtrFrameLayout = (ISPtrFrameLayout) topView.findViewById(R.id.cate_ptr_frame);
        mContainer = (ISViewContainer) topView.findViewById(R.id.cate_activity_container);
        mRecyclerView = (RecyclerView) topView.findViewById(R.id.cate_recycler_view);
        // Mostly horizontal drags do not start a pull, so sideways gestures inside the list are
        // left alone.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull restarts paging from the first page; the answer arrives later in onEvent,
                // which ends the refresh.
                mDataModel.queryFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start a refresh only when the list cannot scroll further toward its
                // start (direction -1), that is when it already shows its top.
                boolean ret = ViewCompat.canScrollVertically(mRecyclerView, -1);
                return !ret;
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Visibility changes only when scrolling stops. Example: at rest with item 3 first
                // on screen the button shows; with item 0 first it is made invisible but keeps its
                // layout space.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int pos = mLayoutManager.findFirstVisibleItemPosition();
                    if (pos > 0) {
                        mBackToTop.setVisibility(View.VISIBLE);
                    } else {
                        mBackToTop.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        mAdapter = new HomeBottomRecyclerAdapter();
        // The grid has 20 spans, and HomeGridSpanLookup decides for each item how many of them it
        // covers, so one row can mix widths.
        mLayoutManager = new GridLayoutManager(this, 20);
        mLayoutManager.setSpanSizeLookup(new HomeGridSpanLookup(mAdapter));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new HomeItemDecorationV7(mAdapter));
        mAdapter.notifyDataSetChanged();
        
        mDataModel = new CateDataModel();
        // The category id from the cat extra is added to the request as its cat parameter.
        mDataModel.appendParam("cat", getIntent().getStringExtra("cat"));
        mDataModel.queryFirstPage();

        if(!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }

        AutoUserTrack.CategoryPage.createForActivity(this);

        return topView;
    }

    /**
     * Each page result from CateDataModel arrives here. The pull spinner and the model's loading
     * state are reset first on every outcome. On the first page, a failure shows the network error
     * and an empty top list shows the no-content message, both returning early; a failed later
     * page changes nothing.
     */
    public void onEvent(CateDataEvent event) {
        boolean isSuccess = event.isSuccess;
        mPtrFrameLayout.refreshComplete();
        mDataModel.clearLoadingState();
        boolean isFirstPage = mDataModel.isFirstPage();

        if( isFirstPage ) {
            if ( !isSuccess) {
                mContainer.onError(DocModel.getInstance().getString("error_network_available"));
                return;
            } else if(isFirstPage && event.homeResult.homeTopItems.size() == 0) {
                mContainer.onEmptyData(DocModel.getInstance().getString("error_no_content"));
                return;
            }
        }

        if(isSuccess) {
            HomeResultV7 homeResult = event.homeResult;
            mContainer.onDataLoaded();
            // hasMore false marks the list as finished in the adapter.
            mAdapter.notifyFinish(!homeResult.hasMore);
            // The result's top items are passed on with the first-page flag, and
            // notifyDataSetChanged then redraws the whole list.
            mAdapter.notifyTopResult(isFirstPage, homeResult);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further events from reaching this activity once it is destroyed.
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if(v == mBackToTop) {
            if(mRecyclerView != null) {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }
}
