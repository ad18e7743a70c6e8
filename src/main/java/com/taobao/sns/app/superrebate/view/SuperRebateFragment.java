/*
 * Shows one category tab as a two-column grid of results, with pull-to-refresh, page-by-page
 * loading on scroll and a back-to-top button. newInstance sets the tab position, the nav-name and
 * category lists and the spm, and onActivityCreated restores the same four values from saved state
 * when there is any. It then builds the views, creates a data model for the position with that
 * tab's category as the "cates" parameter, and asks for the first page. Results come back through
 * onEvent, which only receives them while registered between onResume and onStop, and onEvent
 * drops events for other positions. For the first page, onEvent shows an error or empty state;
 * otherwise it hands the result to the adapter.
 */
package com.taobao.sns.app.superrebate.view;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.R;
import com.taobao.sns.app.superrebate.adapter.SuperRebateRecyclerAdapter;
import com.taobao.sns.app.superrebate.dao.SuperRebateDataModel;
import com.taobao.sns.app.superrebate.event.SuperRebateEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.recycler.DividerGridItemDecoration;
import com.taobao.sns.views.recycler.EndlessRecyclerOnScrollListener;
import com.ut.mini.UTAnalytics;
import com.xs.meteor.collection.Maps;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Map;

/**
 * 超级返利->tab下fragment
 */
public class SuperRebateFragment extends Fragment {
    private PtrFrameLayout mPtrFrameLayout;
    private SuperRebateDataModel mDataModel;
    private ISViewContainer mISViewContainer;
    private RecyclerView mRecyclerView;
    private SuperRebateRecyclerAdapter mAdapter;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Index into mNavNames and mValueList, and the key compared with event.pos so that each tab
     * only reacts to its own results.
     */
    private int mPos;
    private View mTopView;
    private String mSpm;
    /**
     * mNavNames and mValueList are read in parallel at mPos, so both must hold at least mPos + 1
     * entries or get() throws.
     */
    private ArrayList<String> mNavNames;
    private ArrayList<String> mValueList;
    private View mBackToTop;

    /**
     * Values are set straight on fields, not put in an arguments Bundle, so they survive
     * recreation only through onSaveInstanceState and the restore in onActivityCreated.
     */
    public static SuperRebateFragment newInstance(int pos, ArrayList<String> navNames, ArrayList<String> cates, String spm){
        SuperRebateFragment fragment = new SuperRebateFragment();
        fragment.mPos = pos;
        fragment.mNavNames = navNames;
        fragment.mValueList = cates;
        fragment.mSpm = spm;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in mTopView because initView looks up every child view from it.
        mTopView = inflater.inflate(R.layout.super_reabate_fragment, null);
        return mTopView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When there is no saved state, the values given to newInstance are used unchanged.
        if(savedInstanceState != null){
            mPos = savedInstanceState.getInt("pos");
            mNavNames = savedInstanceState.getStringArrayList("navs");
            mValueList = savedInstanceState.getStringArrayList("cates");
            mSpm = savedInstanceState.getString("spm");
        }

        // Views are built before the first query so that onEvent has a refresh layout, container
        // and adapter to update.
        initView();

        mDataModel = new SuperRebateDataModel(mPos);
        // The category for this tab is added as the "cates" request parameter before the first
        // page is asked for.
        mDataModel.appendParams("cates",mValueList.get(mPos));
        mDataModel.queryFirstPage();
    }

    private void initView() {

        mPtrFrameLayout = (PtrFrameLayout) mTopView.findViewById(R.id.super_rebate_pull_refresh_layout);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                mDataModel.queryFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes mRecyclerView instead of the given content view, so the check for whether
                // a pull may start looks at the list itself.
                return super.checkCanDoRefresh(frame, mRecyclerView, header);
            }
        });

        mISViewContainer = (ISViewContainer) mTopView.findViewById(R.id.super_rebate_info_layout);
        mISViewContainer.setDataTag("mSuperRebate");


        mAdapter = new SuperRebateRecyclerAdapter(mNavNames.get(mPos),mValueList.get(mPos),mSpm);
        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView = (RecyclerView) mTopView.findViewById(R.id.super_rebate_fragment_recylerview);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));


        // Items of view type 1 take both columns and so fill a row; every other type takes one
        // column. For example, a type 1 item followed by four type 0 items makes three rows.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = mAdapter.getItemViewType(position);
                if(type == 1){
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mGridLayoutManager){

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // mBackToTop is only read when scrolling stops, by which time initView has
                    // assigned it. Example: first visible position 0 hides the button, and
                    // position 3 shows it.
                    int pos = mGridLayoutManager.findFirstVisibleItemPosition();
                    if (pos > 0) {
                        mBackToTop.setVisibility(View.VISIBLE);
                    } else {
                        mBackToTop.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onLoadMore(int current_page) {
                mDataModel.queryNextPage();
            }
        });

        mBackToTop = mTopView.findViewById(R.id.super_rebate_back_to_top);
        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }


    public void onEvent(SuperRebateEvent event) {
        // Every tab's fragment may receive the same event type, so position decides which one
        // handles it.
        if (mPos == event.pos) {
            if(event.isReqSuccess){
                // hasMore is only updated on success; a failed request keeps the earlier value.
                mDataModel.setHasMore(event.mRebateResult.hasMore);
            }

            // Loading state is cleared and the refresh indicator stopped for success and failure
            // alike, before any branch can return.
            mDataModel.clearLoadingState();
            mPtrFrameLayout.refreshComplete();

            boolean isFirstPage = mDataModel.isFirstPage();
            // On the first page, a failure shows the error view and an empty item list shows the
            // empty view; both return without touching the adapter.
            if (isFirstPage) {
                if (!event.isReqSuccess) {
                    mISViewContainer.onError(DocModel.getInstance().getString("error_network_available"));
                    return;
                } else if(event.mRebateResult.mItemList.isEmpty()){
                    mISViewContainer.onEmptyData(DocModel.getInstance().getString("message_content_empty"));
                    return;
                }
            }

            mISViewContainer.onDataLoaded();
            // The first-page flag goes to the adapter along with the result.
            mAdapter.setResult(isFirstPage,event.mRebateResult);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard prevents a second registration when onResume runs again without an onStop in
        // between.
        if(!EventCenter.getInstance().isRegistered(this)){
            EventCenter.getInstance().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventCenter.getInstance().unregister(this);
    }

    /**
     * Sets mSpm as the "spm-url" page property for this fragment on the UTAnalytics default
     * tracker.
     */
    public void updateSpm(){
        Map<String, String> properties = Maps.newHashMap();
        properties.put("spm-url", mSpm);
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, properties);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onActivityCreated.
        outState.putInt("pos",mPos);
        outState.putStringArrayList("navs",mNavNames);
        outState.putStringArrayList("cates",mValueList);
        outState.putString("spm",mSpm);
    }
}
