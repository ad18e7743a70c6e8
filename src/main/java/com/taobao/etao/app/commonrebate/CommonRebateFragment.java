/*
 * Shows one page of rebate items as a pull-to-refresh, endlessly scrolling grid. All pages share
 * the EventCenter result channel, and each fragment keeps only the results tagged with its own
 * position. The activity creates the fragment through newInstance, which sets plain fields, and
 * onSaveInstanceState plus onActivityCreated carry those fields across recreation. Queries go
 * through CommonRebateDataModel. Its answers come back as CommonRebateDataEvent to onEvent, which
 * updates the paging state and hands off to pageRender to choose the error, empty or list view.
 */
package com.taobao.etao.app.commonrebate;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.app.R;
import com.taobao.etao.app.commonrebate.dao.CommonRebateDataModel;
import com.taobao.etao.app.commonrebate.event.CommonRebateDataEvent;
import com.taobao.etao.app.home.adapter.HomeBottomDecoration;
import com.taobao.etao.app.home.adapter.HomeBottomRecyclerAdapter;
import com.taobao.etao.app.home.dao.HomeGridSpanLookup;
import com.taobao.etao.app.home.dao.HomeResult;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.recycler.EndlessRecyclerOnScrollListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class CommonRebateFragment extends Fragment implements View.OnClickListener {

    private final String SAVE_POS = "pos";
    private final String TAB_PARAM_NAME = "tabType";
    private final String TAB_PARAM_VALUE = "tabValue";
    private final String API_NAME = "apiName";
    private final String API_VERSION = "apiVersion";

    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerView mRecyclerView;
    private HomeBottomRecyclerAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private ISViewContainer mContainer;
    private View mBackToTop;
    private View mTopView;

    /**
     * Page index within the pager; it also tags this fragment's data events.
     */
    private int mPos;
    private String mParamName;
    private String mParam;
    private ApiInfo mApiInfo;
    private CommonRebateDataModel mDataModel;

    /**
     * Values are stored in fields rather than in fragment arguments, so they survive recreation
     * only through onSaveInstanceState.
     */
    public static CommonRebateFragment newInstance(int pos, ApiInfo apiInfo,
                                                   String paramName, String param) {

        CommonRebateFragment rebateFragment = new CommonRebateFragment();
        rebateFragment.mPos = pos;
        rebateFragment.mApiInfo = apiInfo;
        rebateFragment.mParamName = paramName;
        rebateFragment.mParam = param;

        return rebateFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view.
        mTopView = inflater.inflate(R.layout.common_fragment_layout, null);
        return mTopView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Has to run before initRefresh, which uses the recycler view, layout manager and
        // back-to-top view created here.
        initView();

        // Registration happens before the first query so its result event is not missed.
        if (!EventCenter.getInstance().isRegistered(this)){
            EventCenter.getInstance().register(this);
        }

        // A restored state replaces the values from newInstance, which are lost when the system
        // recreates the fragment.
        if (savedInstanceState != null) {
            mPos = savedInstanceState.getInt(SAVE_POS);
            mParamName = savedInstanceState.getString(TAB_PARAM_NAME);
            mParam = savedInstanceState.getString(TAB_PARAM_VALUE);
            mApiInfo = ApiInfo.factory(savedInstanceState.getString(API_NAME),
                                        savedInstanceState.getString(API_VERSION));
        }

        // Falls back to the reserved-rebate API when newInstance gave none and no state was saved.
        if (mApiInfo == null) {
            mApiInfo = ApiInfo.API_RESERVED;
        }

        initRefresh();
        // The refresh handler reads mDataModel only when a pull starts, so building the model
        // after initRefresh still works.
        mDataModel = new CommonRebateDataModel(mPos, mApiInfo, mParamName, mParam);
        mDataModel.queryFirstPage();
    }


    private void initView() {
        mPtrFrameLayout = (PtrFrameLayout) mTopView.findViewById(R.id.common_ptr_frame);
        mContainer = (ISViewContainer)mTopView.findViewById(R.id.common_view_container);
        mRecyclerView = (RecyclerView) mTopView.findViewById(R.id.common_recycler_view);
        // Uses a 20-column grid. HomeGridSpanLookup lets the adapter decide how many of those
        // columns each item spans.
        mLayoutManager = new GridLayoutManager(getActivity(), 20);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new HomeBottomRecyclerAdapter();
        mRecyclerView.addItemDecoration(new HomeBottomDecoration(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager.setSpanSizeLookup(new HomeGridSpanLookup(mAdapter));

        mBackToTop = mTopView.findViewById(R.id.common_back_to_top);
        mBackToTop.setOnClickListener(this);
    }

    /**
     * Every page in the pager receives every data event, so events meant for another position are
     * ignored.
     */
    public void onEvent(CommonRebateDataEvent dataEvent) {
        if (mPos != dataEvent.pos) {
            return;
        }
        boolean success = dataEvent.isSuccess;
        // The loading flag is cleared and the refresh header is closed on both success and
        // failure, so another request can start.
        mDataModel.clearLoadingState();
        mPtrFrameLayout.refreshComplete();
        // Read before the paging state is updated, so it reports whether the request that produced
        // this event was for the first page.
        boolean firstPage = mDataModel.isFirstPage();
        if (success) {
            // Stores the cursor and the more-pages flag that the next queryNextPage call uses.
            mDataModel.setLastData(dataEvent.homeResult.lastData);
            mDataModel.setHasMore(dataEvent.homeResult.hasMore);
        }

        pageRender(firstPage, success, dataEvent.homeResult);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventCenter.getInstance().isRegistered(this)){
            EventCenter.getInstance().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_POS, mPos);
        outState.putString(TAB_PARAM_NAME, mParamName);
        outState.putString(TAB_PARAM_VALUE, mParam);
        if (mApiInfo != null) {
            outState.putString(API_NAME, mApiInfo.getAPIName());
            outState.putString(API_VERSION, mApiInfo.getVersion());
        }
    }

    private void initRefresh() {
        mPtrFrameLayout = (PtrFrameLayout) mTopView.findViewById(R.id.common_ptr_frame);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                mDataModel.queryFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Judges pull permission by the recycler view instead of the content view passed
                // in, so the list itself decides whether a pull can start.
                return super.checkCanDoRefresh(frame, mRecyclerView, header);
            }
        });

        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when scrolling stops. For example, a first visible position of 3
                // shows the back-to-top button, and 0 hides it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int first = mLayoutManager.findFirstVisibleItemPosition();
                    if (first > 0) {
                        mBackToTop.setVisibility(View.VISIBLE);
                    } else {
                        mBackToTop.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onLoadMore(int current_page) {
                // The inherited listener calls this when the list nears its end.
                mDataModel.queryNextPage();
            }
        });
    }

    private void pageRender(boolean firstPage, boolean success, HomeResult homeResult) {
        // A failed or empty first page replaces the list with the error or empty view. A failed
        // later page changes nothing visible apart from the closed refresh header.
        if (firstPage) {
            if (!success) {
                mContainer.onError(DocModel.getInstance().getString("error_network_available"));
                return;
            } else {
                if (homeResult.homeBottomItems.size() == 0) {
                    mContainer.onEmptyData(DocModel.getInstance().getString("cate_empty_tip"));
                    return;
                }
            }
        }

        if (success) {
            mContainer.onDataLoaded();
            // When the server reports no more pages, the adapter is told the list is finished.
            mAdapter.notifyFinish(!homeResult.hasMore);
            mAdapter.notifyBottomResult(firstPage, homeResult);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

}
