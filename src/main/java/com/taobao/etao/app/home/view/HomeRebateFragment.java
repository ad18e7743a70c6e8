/*
 * Shows one home tab's paged rebate list in a 20-span grid, inside a container that reports error,
 * empty and loaded states. Pages are fetched by a HomeDataModelV7 and come back as HomeDataEventV7
 * events through EventCenter. onEvent keeps only events for this tab's position and passes them to
 * pageRender, which updates the container and appends rows to the adapter. The tab whose position
 * equals the host HomeManagerV7's current position reuses the manager's already loaded model and
 * result, while other tabs build their own model and query the first page. Scrolling near the end
 * asks the model for the next page.
 */
package com.taobao.etao.app.home.view;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.app.R;
import com.taobao.etao.app.home.HomeActivity;
import com.taobao.etao.app.home.adapter.HomeBottomDecoration;
import com.taobao.etao.app.home.adapter.HomeBottomRecyclerAdapter;
import com.taobao.etao.app.home.dao.HomeGridSpanLookup;
import com.taobao.etao.app.home.v7.HomeDataEventV7;
import com.taobao.etao.app.home.v7.HomeDataModelV7;
import com.taobao.etao.app.home.v7.HomeManagerV7;
import com.taobao.etao.app.home.v7.HomeResultV7;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.recycler.EndlessRecyclerOnScrollListener;

public class HomeRebateFragment extends Fragment implements View.OnClickListener {
    private View mTopView;
    private ISViewContainer mContainer;
    private RecyclerView mRecyclerView;

    private HomeManagerV7 mHomeManager;
    private HomeDataModelV7 mDataModel;
    private HomeBottomRecyclerAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Tab position and type are set by newInstance and saved in onSaveInstanceState; the position
     * is what matches incoming events to this fragment.
     */
    private int mPos;
    private String mType;

    private final String SAVE_POS = "pos";
    private final String TAB_TYPE_PARAM = "tabType";
    private View mBackToTop;

    /**
     * Fields are set directly rather than through arguments, so after the system recreates the
     * fragment they come back only from the saved state restored in onActivityCreated.
     */
    public static HomeRebateFragment newInstance(int pos, String type) {
        HomeRebateFragment fragment = new HomeRebateFragment();
        fragment.mPos = pos;
        fragment.mType = type;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mTopView = inflater.inflate(R.layout.home_rebate_fragment, null);
        return mTopView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are built before registration and before any data call, since onEvent and
        // pageRender use mAdapter, mContainer and mRecyclerView.
        initView();
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }

        if (savedInstanceState != null) {
            mPos = savedInstanceState.getInt(SAVE_POS);
            mType = savedInstanceState.getString(TAB_TYPE_PARAM);
        }

        if (getActivity() instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) getActivity();
            // A host without a V7 manager leaves this screen for the ws-launch page and finishes;
            // returning here also skips adding the scroll listener.
            if (!(activity.getHomeManager() instanceof HomeManagerV7)) {
                PageRouter.getInstance().gotoPage("ws-launch");
                activity.finish();
                return;
            }

            mHomeManager = (HomeManagerV7) activity.getHomeManager();
            int pos = mHomeManager.getPos();
            // Only the first tab hands its list to the manager as the bottom detect view.
            if (mPos == 0) {
                mHomeManager.setBottomDetectView(mRecyclerView);
            }

            if (mPos == pos) {
                mDataModel = mHomeManager.getHomeDataModel();
                HomeResultV7 homeResult = mHomeManager.getHomeResult();
                // With no cached model or result, the manager is asked to refresh and the render
                // call gets isSuccess false, so the container shows the network error text on this
                // first page.
                if (mDataModel == null || homeResult == null) {
                    mHomeManager.notifyRefresh();
                    pageRender(true, false, mHomeManager.getHomeResult());
                } else {
                    //重置第一条
                    mDataModel.resetFirstQuest();
                    mDataModel.setHasMore(homeResult.hasMore);
                    pageRender(true, true, mHomeManager.getHomeResult());
                }
            } else {
                // Other tabs load on their own, and their first page comes back through onEvent.
                mDataModel = new HomeDataModelV7(mPos, mType);
                mDataModel.queryFirstPage();
            }

        }


        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the back-to-top button is updated
                // only when scrolling stops; it shows once the first visible row is past position
                // 0.
                if (newState == 0) {
                    int pos = mLayoutManager.findFirstVisibleItemPosition();
                    if (pos > 0) {
                        mBackToTop.setVisibility(View.VISIBLE);
                    } else {
                        mBackToTop.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onLoadMore(int current_page) {
                // mDataModel stays null when the host is not a HomeActivity, so paging is skipped
                // then.
                if (mDataModel != null) {
                    mDataModel.queryNextPage();
                }

            }
        });


    }

    private void initView() {
        mBackToTop=mTopView.findViewById(R.id.home_rebate_back_to_top);
        mBackToTop.setOnClickListener(this);
        mContainer = (ISViewContainer) mTopView.findViewById(R.id.home_rebate_banner_container);
        mRecyclerView = (RecyclerView) mTopView.findViewById(R.id.home_rebate_recyclerview);
        // Uses 20 spans, and HomeGridSpanLookup asks the adapter how many of them each row takes.
        mLayoutManager = new GridLayoutManager(getActivity(), 20);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new HomeBottomRecyclerAdapter();
        mRecyclerView.addItemDecoration(new HomeBottomDecoration(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager.setSpanSizeLookup(new HomeGridSpanLookup(mAdapter));
    }

    public void onEvent(HomeDataEventV7 event) {
        // Events for other tabs are ignored. isFirstPage is read from the model before rendering
        // so pageRender can tell a first-page response from a later one.
        if (mPos == event.pos) {
            boolean isSuccess = event.isSuccess;
            mDataModel.clearLoadingState();
            boolean isFirstPage = mDataModel.isFirstPage();
            if (isSuccess) {
                // On success the model stores the last item and the hasMore flag before the page
                // is rendered.
                mDataModel.setLastData(event.homeResult.lastData);//最后一条数据进行设置
                mDataModel.setHasMore(event.homeResult.hasMore);//是否还有更多的数据
            }
            pageRender(isFirstPage, isSuccess, event.homeResult);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is repeated here because onStop unregisters; events posted while the
        // fragment is stopped are not received.
        if (!EventCenter.getInstance().isRegistered(this)) {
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
        outState.putString(TAB_TYPE_PARAM, mType);
    }

    public HomeDataModelV7 getDataModel() {
        return mDataModel;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * A failed first page shows the network error and a successful but empty first page shows the
     * empty tip, both returning early. A failed later page changes nothing.
     */
    private void pageRender(boolean isFirstPage, boolean isSuccess, HomeResultV7 homeResult) {
        if (isFirstPage) {
            if (!isSuccess) {
                mContainer.onError(DocModel.getInstance().getString("error_network_available"));
                return;
            } else if(homeResult.homeBottomItems.size() == 0) {
                mContainer.onEmptyData(DocModel.getInstance().getString("cate_empty_tip"));
                return;
            }
        }
        if (isSuccess) {
            // The count is taken before the adapter gets the new rows, so the inserted range
            // starts at the old end: with 20 rows and 10 new ones, positions 20 to 29 are
            // announced.
            int pre = mAdapter.getItemCount();
            mContainer.onDataLoaded();
            mAdapter.notifyFinish(!homeResult.hasMore);//是否还有更多的数据
            mAdapter.notifyBottomResult(isFirstPage,homeResult);
            mAdapter.notifyItemRangeInserted(pre, homeResult.homeBottomItems.size());
        }
    }

    @Override
    public void onClick(View v) {
        if(mRecyclerView!=null){
            mRecyclerView.scrollToPosition(0);
        }
    }
}
