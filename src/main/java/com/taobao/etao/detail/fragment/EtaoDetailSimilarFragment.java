/*
 * Fragment that lists items similar to one item id. It inflates its layout, then wires a view
 * container, a recycler view with a footer-enabled adapter and a back-to-top view. It then
 * registers on EventCenter and sends a similar-items request for the item id. The answer comes
 * back as an EtaoDetailSimilarEvent in onEvent. A failed request shows an error message, an empty
 * list shows an empty tip, and any other result is handed to the adapter. Event registration
 * follows the lifecycle: it is added on activity creation and resume, and removed on stop.
 */
package com.taobao.etao.detail.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.common.adapter.CommonRecyclerAdapter;
import com.taobao.etao.detail.R;
import com.taobao.etao.detail.event.EtaoDetailSimilarEvent;
import com.taobao.etao.detail.model.EtaoDetailSimilarDataModel;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.views.base.ISViewContainer;

/**
 * 同类对比
 *
 */
public class EtaoDetailSimilarFragment extends Fragment implements View.OnClickListener {

    /**
     * top view.
     */
    private View mTopView;

    /**
     * container
     */
    private ISViewContainer mContainer;

    /**
     * recyclerview
     */
    private RecyclerView mRecyclerView;

    /**
     * current item id.
     */
    private String mItemId;

    /**
     * state bundle item id.
     */
    private final String ITEM_ID = "itemID";

    /**
     * similar data model.
     */
    private EtaoDetailSimilarDataModel mDataModel;

    /**
     * adapter.
     */
    private CommonRecyclerAdapter mAdapter;

    /**
     * back to top.
     */
    private View mBackToTop;

    /**
     * The id is kept only in a field, not in fragment arguments. After recreation it comes back
     * through onSaveInstanceState instead.
     */
    public static Fragment newInstance(String itemId) {
        EtaoDetailSimilarFragment fragment = new EtaoDetailSimilarFragment();
        fragment.mItemId = itemId;
        return fragment;
    }

    /**
     * The inflated root is kept because initView later looks up its child views from it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mTopView = inflater.inflate(R.layout.etao_detail_similar_fragment, container, false);
        return mTopView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and adapter must exist before the request goes out, since onEvent writes to
        // mContainer and mAdapter.
        initView();
        if (savedInstanceState != null) {
            // Saved state replaces the id set by newInstance, which is lost when the fragment is
            // recreated.
            mItemId = savedInstanceState.getString(ITEM_ID);
        }
        // Registered before sendRequest so the response event can reach onEvent.
        EventCenter.getInstance().register(this);
        mDataModel = new EtaoDetailSimilarDataModel();
        mDataModel.appendParam("item_id", mItemId);
        mDataModel.sendRequest();
    }

    /**
     * response event.
     * @param event response event.
     */
    public void onEvent(EtaoDetailSimilarEvent event) {
        // The success flag is checked first, because on failure the result object is not read.
        if (!event.isReqSuccess) {
            mContainer.onError(DocModel.getInstance().getString("error_network_available"));
            return;
        }

        // Assumes similarResult and its resultList are non-null whenever the request succeeded.
        if (event.similarResult.resultList.isEmpty()) {
            mContainer.onEmptyData(DocModel.getInstance().getString("similar_no_data_tip"));
            return;
        }

        mContainer.onDataLoaded();
        // The whole result arrives in one response, so the adapter is marked finished.
        mAdapter.setFinish(true);
        mAdapter.notifyResult(true, event.similarResult.resultList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ITEM_ID, mItemId);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the registration made in onActivityCreated or onResume, so events are received
        // only while the fragment is started.
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventCenter.getInstance().register(this);
    }

    /**
     * Must run after onCreateView, because it reads every view from mTopView.
     */
    private void initView() {
        mContainer = (ISViewContainer) mTopView.findViewById(R.id.etao_detail_similar_view_container);
        mRecyclerView = (RecyclerView) mTopView.findViewById(R.id.etao_detail_similar_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CommonRecyclerAdapter();
        mAdapter.setEnableFooter(true);
        mRecyclerView.setAdapter(mAdapter);
        mBackToTop = mTopView.findViewById(R.id.etao_detail_similar_back_to_top);
        mBackToTop.setOnClickListener(this);
    }

    /**
     * 获取列表视图
     * @return recycler view
     */
    public RecyclerView getRecyclerView() {
        // Stays null until onActivityCreated has run initView.
        return mRecyclerView;
    }

    @Override
    public void onClick(View v) {

    }
}
