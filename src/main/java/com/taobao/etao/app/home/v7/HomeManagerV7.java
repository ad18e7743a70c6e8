/*
 * Builds the home list's adapter, item decoration and 20-span grid, and on construction starts
 * loading the first page of the "all" category at position 0. Two indexes are kept: mPos is the
 * tab whose replies are accepted, and mCur is the tab last reported by setCurInfo. refreshAllData
 * copies mCur into mPos before querying that tab's model. Replies arrive through EventCenter as
 * HomeDataEventV7 once registerToEventCenter has run. onEvent ignores other positions and
 * non-first pages, shows error or empty states, and otherwise stores the result and pushes it to
 * the adapter.
 */
package com.taobao.etao.app.home.v7;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.app.home.HomeActivity;
import com.taobao.etao.app.home.HomeManager;
import com.taobao.etao.app.home.adapter.HomeRecyclerAdapter;
import com.taobao.etao.app.home.dao.HomeGridSpanLookup;
import com.taobao.etao.app.home.view.HomePtrFrameLayout;
import com.taobao.etao.app.home.view.HomeRecyclerView;
import com.taobao.etao.common.adapter.CommonRecyclerAdapter;
import com.taobao.prometheus.abtest.VersionStrategy;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.views.base.ISViewContainer;

public class HomeManagerV7 implements HomeManager {

    private GridLayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;
    private HomePtrFrameLayout mPtrFrameLayout;
    private ISViewContainer mContainer;
    private HomeResultV7 mHomeResult;
    private HomeRecyclerView mRecyclerView;
    private HomeRecyclerAdapter mAdapter;
    private HomeDataModelV7 mHomeDataModel;
    private HomeDataModelV7 mCurDataModel;
    /**
     * When this is true, setBottomDetectView does nothing until clearDetectState or refreshAllData
     * resets it.
     */
    private boolean isInitDetect = false;
    private int mPos = 0;
    private int mCur = 0;
    private final String INIT_CATEGORY = "all";

    public HomeManagerV7(HomeActivity aty) {
        VersionStrategy.homeLayoutedBy7();
        mPtrFrameLayout = aty.getPrtLayout();       //初始化下拉刷新
        mContainer = aty.getContainer();            //初始化错误展示页
        mRecyclerView = aty.getHomeRecyclerView();  //初始化RecyclerView
        init(aty);
    }

    public void init(Context aty) {
        mAdapter = new HomeRecyclerAdapter();
        //Item Decoration
        mItemDecoration = new HomeItemDecorationV7(mAdapter);

        //RecyclerView的Layout
        mLayoutManager = new GridLayoutManager(aty, 20);
        //Notice Span大小设置和Item类型有关
        mLayoutManager.setSpanSizeLookup(new HomeGridSpanLookup(mAdapter));

        //初始化第一页数据源
        mCur = mPos;
        mHomeDataModel = new HomeDataModelV7(mPos, INIT_CATEGORY);
        mCurDataModel = mHomeDataModel;
        mHomeDataModel.queryFirstPage();
    }

    @Override
    public void registerToEventCenter() {
        // The check prevents registering twice, which could deliver each event twice.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
    }

    @Override
    public void unregisterFromEventCenter() {
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void notifyRefresh() {
        if (mCurDataModel != null) {
            refreshAllData();
        } else {
            // With no current model, the rebate split state is cleared and a new "all" model is
            // started at mPos.
            HomeResultV7.sRebateFlag.clear();
            mHomeDataModel = new HomeDataModelV7(mPos, INIT_CATEGORY);
            mHomeDataModel.queryFirstPage();
            mCurDataModel = mHomeDataModel;
        }
    }

    @Override
    public void refreshIfNeeded() {
        // A refresh runs when there is no model yet or the current one reports its data as
        // invalid.
        if (mCurDataModel == null || mCurDataModel.isDataInvalid()) {
            notifyRefresh();
        }
    }

    @Override
    public RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return mLayoutManager;
    }

    @Override
    public CommonRecyclerAdapter getRecyclerViewAdapter() {
        return mAdapter;
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return mItemDecoration;
    }

    private void refreshAllData() {
        isInitDetect = false;
        HomeResultV7.sRebateFlag.clear();
        // mPos moves to the selected tab here, so onEvent accepts that tab's reply.
        mPos = mCur;
        mHomeDataModel = mCurDataModel;
        mCurDataModel.queryFirstPage();
    }

    public int getPos() {
        return mPos;
    }

    public void clearDetectState() {
        isInitDetect = false;
    }

    public void setBottomDetectView(RecyclerView recyclerView) {
        if (!isInitDetect) {
            isInitDetect = true;
            // Only the first call after a reset attaches a detect view.
            mRecyclerView.setBottomDetectView(recyclerView);
        }
    }

    public void setCurInfo(int cur, HomeDataModelV7 dataModel, RecyclerView recyclerView) {
        mCur = cur;
        mCurDataModel = dataModel;
        // The bottom detect view is replaced directly on each call. mPos is not changed here, so
        // replies for the new tab are ignored until refreshAllData runs.
        mRecyclerView.setBottomDetectView(recyclerView);
    }

    public HomeResultV7 getHomeResult() {
        return mHomeResult;
    }

    public HomeDataModelV7 getHomeDataModel() {
        return mHomeDataModel;
    }

    public void onEvent(HomeDataEventV7 event) {
        // Replies from other tabs' models are dropped.
        if (event.pos != mPos) {
            return;
        }
        boolean isFirstPage = mHomeDataModel.isFirstPage();

        // Only first-page replies get past this point; loading is cleared and the pull-to-refresh
        // spinner stops before the outcome is checked.
        if (isFirstPage) {
            mHomeDataModel.clearLoadingState();
            mPtrFrameLayout.refreshComplete();
        } else {
            return;
        }
        boolean isSuccess = event.isSuccess;
        if (isFirstPage) {
            if (!isSuccess) {
                mContainer.onError(DocModel.getInstance().getString("error_network_available"));
                return;
            }
            // A successful reply with no top items shows the empty state instead of an empty list.
            if (isFirstPage && event.homeResult.homeTopItems.size() == 0) {
                mContainer.onEmptyData(DocModel.getInstance().getString("message_content_empty"));
                return;
            }
        }
        HomeResultV7 homeResult = event.homeResult;
        if (isFirstPage) {
            this.mHomeResult = homeResult;
        }
        if (isSuccess) {
            // The cursor and the hasMore flag from this page are stored on the model for the next
            // page request.
            mHomeDataModel.setLastData(mHomeResult.lastData);
            mHomeDataModel.setHasMore(mHomeResult.hasMore);
            mContainer.onDataLoaded();
            mAdapter.notifyTopResult(isFirstPage, homeResult);
            mAdapter.notifyDataSetChanged();
        }
    }
}
