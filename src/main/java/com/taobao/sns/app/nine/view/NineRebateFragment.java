/*
 * One pager page that loads the items of a single category and shows them in a two-column grid.
 * Paging is done by NineRebateDataModel, and its single result callback feeds
 * NineRebateRecyclerAdapter. Pull-to-refresh reloads the first page, and scrolling near the end
 * asks for the next one. For the first page only, a failed or empty response replaces the list
 * with an error or empty message in ISViewContainer. The position and both lists come from the
 * factory or from the saved state, and initView must run before any query.
 */
package com.taobao.sns.app.nine.view;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.R;
import com.taobao.sns.app.nine.dao.NineRebateDataModel;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.recycler.DividerGridItemDecoration;
import com.taobao.sns.views.recycler.EndlessRecyclerOnScrollListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class NineRebateFragment extends Fragment {
    private int mPos;
    private ArrayList<String> mNavNames;
    private ArrayList<String> mValueList;
    private RecyclerView mRecyclerView;
    private NineRebateRecyclerAdapter mAdapter;
    private PtrFrameLayout mPtrFrameLayout;
    private ISViewContainer mISViewContainer;
    private NineRebateDataModel mDataModel;
    private View mTopView;
    private View mBackToTop;

    private GridLayoutManager mGridLayoutManager;

    /**
     * The arguments go straight into fields, not into a Bundle, so they survive recreation only
     * through onSaveInstanceState and onActivityCreated under the keys "pos", "navs" and "cates".
     * pos must be a valid index into both lists.
     */
    public static NineRebateFragment newInstance(int pos, ArrayList<String> navNames, ArrayList<String> valueList) {
        NineRebateFragment fragment = new NineRebateFragment();
        fragment.mPos = pos;
        fragment.mNavNames = navNames;
        fragment.mValueList = valueList;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent and kept in mTopView, because initView looks up
        // every child through it.
        mTopView = inflater.inflate(R.layout.super_reabate_fragment,  null);
        return mTopView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation the factory fields are empty, so the values saved in onSaveInstanceState
        // are read back here.
        if (savedInstanceState != null) {
            mPos = savedInstanceState.getInt("pos");
            mNavNames = savedInstanceState.getStringArrayList("navs");
            mValueList = savedInstanceState.getStringArrayList("cates");
        }
        // Must run first: the result callback below uses mPtrFrameLayout, mISViewContainer and
        // mAdapter, which initView creates.
        initView();
        mDataModel = new NineRebateDataModel();
        // The query is filtered by this page's category value.
        mDataModel.appendParam("cates", mValueList.get(mPos));
        mDataModel.setRxMtopResult(new RxMtopRequest.RxMtopResult<NineRebateDataModel.NineRebateResult>() {
            @Override
            public void result(RxMtopResponse<NineRebateDataModel.NineRebateResult> response) {
                // hasMore is updated only on success; a failed page keeps the previous flag.
                if (response.isReqSuccess) {
                    mDataModel.setHasMore(response.result.hasMore);
                }

                // These two calls run for every response, success or failure, so the loading state
                // and the refresh spinner are always released.
                mDataModel.clearLoadingState();
                mPtrFrameLayout.refreshComplete();

                boolean isFirstPage = mDataModel.isFirstPage();
                // On the first page a failure shows the network error and an empty list shows the
                // empty message, and both return early. For a later page a failure falls through
                // and leaves the list as it was.
                if (isFirstPage) {
                    if (!response.isReqSuccess) {
                        mISViewContainer.onError(DocModel.getInstance().getString("error_network_available"));
                        return;
                    }

                    if (response.result.mItemList.isEmpty()) {
                        mISViewContainer.onEmptyData(DocModel.getInstance().getString("message_content_empty"));
                        return;
                    }
                }

                if (response.isReqSuccess) {
                    mISViewContainer.onDataLoaded();
                    // isFirstPage tells the adapter to replace its items rather than append, for
                    // example after a pull-to-refresh.
                    mAdapter.setResult(isFirstPage, response.result);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // The initial load; the same call is reused by pull-to-refresh.
        mDataModel.queryFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mDataModel is created only in onActivityCreated, so it can still be null here.
        if (mDataModel != null) {
            mDataModel.unregister();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pos", mPos);
        outState.putStringArrayList("navs", mNavNames);
        outState.putStringArrayList("cates", mValueList);
    }

    private void initView() {
        mPtrFrameLayout = (PtrFrameLayout)mTopView.findViewById(R.id.super_rebate_pull_refresh_layout);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A refresh restarts from the first page; the callback then clears the adapter
                // through setResult.
                mDataModel.queryFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The recycler view is passed in place of the content view, so the pull is allowed
                // only when the list itself is scrolled to its top.
                return super.checkCanDoRefresh(frame, mRecyclerView, header);
            }
        });

        mISViewContainer = (ISViewContainer)mTopView.findViewById(R.id.super_rebate_info_layout);
        mISViewContainer.setDataTag("mSuperRebate");

        mAdapter = new NineRebateRecyclerAdapter(mNavNames.get(mPos), mValueList.get(mPos));

        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView = (RecyclerView)mTopView.findViewById(R.id.super_rebate_fragment_recylerview);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        // The footer spans both columns and each item takes one. For example, with 5 items,
        // positions 0 to 4 sit two per row and position 5, the footer, fills a whole row.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = mAdapter.getItemViewType(position);
                return type == NineRebateRecyclerAdapter.FootViewHolder.FOOT_TYPE ? 2:1;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mGridLayoutManager) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when scrolling stops. The button shows once the first visible
                // position is past 0 and is otherwise kept invisible, still taking its space.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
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
        // Assigned after the scroll listener is attached; the listener reads it only when a scroll
        // event fires.
        mBackToTop = mTopView.findViewById(R.id.super_rebate_back_to_top);
        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }
}
