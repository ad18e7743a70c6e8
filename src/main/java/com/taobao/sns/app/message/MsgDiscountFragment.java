/*
 * Shows one tab's paged message list in a pull-to-refresh RecyclerView and renders results that
 * arrive as events. The refresh handler calls the model's first-page query, and the scroll
 * listener calls its next-page query. onEvent filters by tab position, updates paging state, shows
 * error or empty views for the first page, and notifies the adapter. The data model is created
 * once: on view creation for tab 0, or later when the page is selected.
 */
package com.taobao.sns.app.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.sns.app.message.adapter.MessageRecyclerAdapter;
import com.taobao.sns.app.message.dao.MsgDiscountDataModel;
import com.taobao.sns.app.message.event.MsgDiscountEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.utils.RecyclerViewUtils;
import com.taobao.sns.views.base.ISViewContainer;

import in.srain.cube.ptr.PtrFrameLayout;

public class MsgDiscountFragment extends Fragment {

    public static final int DEFAULT_SELECTED_POS = 0;
    public View mBackTopTop;
    private View mTopView;
    public RecyclerView mRecyclerView;

    private PtrFrameLayout mPtrFrameLayout;
    private MessageRecyclerAdapter mAdapter;
    public MsgDiscountDataModel mDataModel;
    private ISViewContainer mISViewContainer;
    private int mPos;

    /**
     * The tab position travels in the "pos" argument, which both onCreateView and
     * onActivityCreated read back.
     */
    public static MsgDiscountFragment newInstance(int pos) {
        MsgDiscountFragment fragment = new MsgDiscountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTopView = inflater.inflate(R.layout.sz, null);
        initView();
        if (getArguments() != null) {
            mPos = getArguments().getInt("pos");
        }
        // Only the default tab loads eagerly; other tabs wait for onPageSelected.
        if (mPos == DEFAULT_SELECTED_POS) {
            queryData();
        }
        return mTopView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            mPos = getArguments().getInt("pos");
        }
        // Registration is guarded because onResume also registers; onPause unregisters.
        if (!EventCenter.getInstance().isRegistered(this))
            EventCenter.getInstance().register(this);
    }

    private void queryData() {
        final String[] S_TAB_NAMES = MessageActivity.S_TAB_NAMES;
        // mPos indexes the tab name array, so it must lie within its bounds.
        final String msgType = S_TAB_NAMES[mPos];
        // Once a model exists, later calls do nothing, so reselecting a tab does not reload it.
        if (mDataModel == null) {
            try {
                mDataModel = new MsgDiscountDataModel(mPos, ApiInfo.API_MESSAGE_LIST);
                mDataModel.appendParams("msg_type", msgType);
                mDataModel.queryFirstPage();
                if (mISViewContainer != null)
                    mISViewContainer.showLoading();
            } catch (Exception e) {
            }
        }
    }

    public void onEvent(MsgDiscountEvent event) {
        // Every tab fragment receives the same event type, so each ignores results for other
        // positions.
        if (mPos != event.mPos) {
            return;
        }

        if (event.isRequestSuccess) {
            mDataModel.setHasMore(event.mResult.hasMore);
        }
        // Loading state is cleared and the refresh spinner stopped before any early return, so
        // failures also end the spinner.
        mDataModel.clearLoadingState();
        mPtrFrameLayout.refreshComplete();

        boolean isFirstPage = mDataModel.isFirstPage();
        // error condition check
        if (isFirstPage) {
            if (!event.isRequestSuccess) {
                if (mISViewContainer != null) {
                    mISViewContainer.onDataLoadError(DocModel.getInstance().getString("error_network_available"));
                    // The early return depends on the container being present; without it, a
                    // failed request still stops at the later success check.
                    return;
                }
            }

            if (event.mResult.mItemList.isEmpty()) {
                if (mISViewContainer != null) {
                    mISViewContainer.onDataEmpty(DocModel.getInstance().getString("message_content_empty"), R.drawable.ae2);
                    return;
                }
            }
        }

        if (!event.isRequestSuccess) {
            return;
        }
        if (mISViewContainer != null)
            mISViewContainer.onDataLoaded();

        // The old count is taken before setResult, so appended rows are inserted after it: 20 rows
        // plus a page of 10 gives notifyItemRangeInserted(20, 10).
        int posStart = mAdapter.getItemCount();
        mAdapter.setResult(isFirstPage, event.mResult);
        if (isFirstPage) {
            mAdapter.notifyDataSetChanged();
        } else if (event.mResult.mItemList.isEmpty()) {
            // An empty later page adds no rows, so only the last row is redrawn.
            mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
        } else {
            mAdapter.notifyItemRangeInserted(posStart, event.mResult.mItemList.size());
        }
        // If the whole list still fits on screen, scrolling can never trigger more loading, so the
        // next page is requested directly.
        if (event.mResult.hasMore && isShowAll()) {
            mDataModel.queryNextPage();
        }
    }

    private boolean isShowAll() {
        // True when the last visible position reaches the final item; with 5 items, a last visible
        // position of 4 counts as showing all.
        return RecyclerViewUtils.getLastVisibleItemPosition(mRecyclerView) >= mRecyclerView.getAdapter().getItemCount() - 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventCenter.getInstance().unregister(this);
    }

    private void initView() {
        mPtrFrameLayout = mTopView.findViewById(R.id.atq);
        mPtrFrameLayout.setPtrHandler(new MsgDiscountFragment$1(this));
        mISViewContainer = mTopView.findViewById(R.id.atm);
        mAdapter = new MessageRecyclerAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView = mTopView.findViewById(R.id.atk);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The same LinearLayoutManager serves the base listener and the back-to-top position
        // check.
        mRecyclerView.setOnScrollListener(new MsgDiscountFragment$2(this, linearLayoutManager, linearLayoutManager));

        mBackTopTop = mTopView.findViewById(R.id.ati);
        mBackTopTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * The position argument is unused; the fragment's own mPos decides which tab is queried.
     */
    public void onPageSelected(int position) {
        queryData();
    }

}
