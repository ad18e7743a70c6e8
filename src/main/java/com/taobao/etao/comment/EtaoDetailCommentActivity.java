/*
 * Shows a paged, pull-to-refresh list of comments for one item, filtered by an optional attribute,
 * with rate keywords passed in through the Intent. Queries go through EtaoDetailCommentDataModel,
 * and results come back as EtaoCommentEvent on EventCenter. The handler fills the adapter or shows
 * an empty state. An EtaoDetailRateEvent switches the filter and reloads from the first page. The
 * activity registers with EventCenter on creation and in onResume and unregisters in onStop, so
 * results that arrive while it is stopped are not delivered to it.
 */
package com.taobao.etao.comment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.etao.comment.dao.EtaoDetailCommentKeyWord;
import com.taobao.etao.detail.R;
import com.taobao.etao.detail.adapter.EtaoDetailCommentAdapter;
import com.taobao.etao.detail.dao.comment.EtaoDetailCommentDataModel;
import com.taobao.etao.detail.dao.comment.EtaoDetailCommentResult;
import com.taobao.etao.detail.event.EtaoCommentEvent;
import com.taobao.etao.detail.event.EtaoDetailRateEvent;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.recycler.EndlessRecyclerOnScrollListener;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

import java.util.List;

public class EtaoDetailCommentActivity extends ISTitleBaseActivity {
    /**
     * Intent extra keys: the item id, a serialized list of rate keywords, and the starting
     * attribute filter.
     */
    public static final String KEY_ITEM_ID = "id";
    public static final String KEY_COMMENT_RATEWORD = "rate_word_list";
    public static final String KEY_ATTRIBUTE = "attribute";
    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private EtaoDetailCommentAdapter mAdapter;
    private EtaoDetailCommentDataModel mDataModel;
    private String mItemId;
    private View mTopView;
    private ISViewContainer mContainer;
    private List<EtaoDetailCommentKeyWord> mRateKeywords;

    @Override
    public View createContentView(Bundle savedInstanceState) {
        mTopView = LayoutInflater.from(this).inflate(R.layout.etao_detail_comment_fragment, null);
        // initView must run first because it creates mAdapter, which is configured on the next
        // lines.
        initView();
        mItemId = getIntent().getStringExtra(KEY_ITEM_ID);
        mRateKeywords = (List<EtaoDetailCommentKeyWord>) getIntent().getSerializableExtra(KEY_COMMENT_RATEWORD);
        String attribute = getIntent().getStringExtra(KEY_ATTRIBUTE);
        mAdapter.setAttribute(attribute);
        mAdapter.setKeywordArrayList(mRateKeywords);
        mDataModel = new EtaoDetailCommentDataModel(mItemId);
        // The expression is set only for a non-empty attribute, so the first query is unfiltered
        // when no attribute is given.
        if (!TextUtils.isEmpty(attribute))
            mDataModel.setExpression(attribute);
        mDataModel.queryFirstPage();
        // Registering after queryFirstPage is possible because the result comes back as a later
        // event.
        EventCenter.getInstance().register(this);
        return mTopView;
    }

    /**
     * The refresh spinner and the model's loading state are cleared on every result, success or
     * not. On failure nothing else changes.
     */
    public void onEvent(EtaoCommentEvent event) {
        mPtrFrameLayout.refreshComplete();
        mDataModel.clearLoadingState();
        if (event.isReqSuccess) {
            EtaoDetailCommentResult commentResult = event.commentResult;
            // The empty view is shown only for an empty first page when there are also no
            // keywords. When keywords exist the list is still loaded, so the adapter keeps its
            // keyword list.
            if (mDataModel.isFirstPage() && commentResult.commentItems.isEmpty()&&(mRateKeywords == null || mRateKeywords.isEmpty())) {
                mContainer.onEmptyData("暂无评论数据");
            } else {
                mContainer.onDataLoaded();
                mDataModel.setHasMore(commentResult.hasMore);
                // isFirstPage is passed so the adapter can tell a fresh first page apart from a
                // following page.
                mAdapter.notifyResult(mDataModel.isFirstPage(), commentResult);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A new attribute goes to both the adapter and the model before the first page is queried
     * again.
     */
    public void onEvent(EtaoDetailRateEvent event) {
        mAdapter.setAttribute(event.attribute);
        mDataModel.setExpression(event.attribute);
        mDataModel.queryFirstPage();
    }


    @Override
    public void onResume() {
        super.onResume();
        EventCenter.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventCenter.getInstance().unregister(this);
    }

    private void initView() {
        mPtrFrameLayout = (PtrFrameLayout) mTopView.findViewById(R.id.etao_detail_comment_ptr_frame);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mDataModel.queryFirstPage();
            }

            // The pull check uses the RecyclerView instead of the given content view, so a pull
            // refresh starts only when the list itself is scrolled to its top.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, mRecyclerView, header);
            }
        });
        mContainer = (ISViewContainer) mTopView.findViewById(R.id.etao_detail_comment_view_container);
        mRecyclerView = (RecyclerView) mTopView.findViewById(R.id.etao_detail_comment_recyclerview);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new EtaoDetailCommentAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Scrolling near the end asks the model for the next page. currentPage is not used because
        // the model tracks paging itself.
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                mDataModel.queryNextPage();
            }
        });
    }
}
