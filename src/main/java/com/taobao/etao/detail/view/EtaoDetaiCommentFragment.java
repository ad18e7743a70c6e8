/*
 * Lists an item's comments in a RecyclerView, topped by rating keywords taken from the host
 * activity's node bundle, and loads further pages as the list scrolls. onActivityCreated restores
 * the item id, reads the keywords, builds the list, creates the data model, requests the first
 * page and registers with EventCenter. Replies come back as EtaoCommentEvent. An
 * EtaoDetailRateEvent sets a keyword attribute as the filter and reloads from the first page.
 * notifyData swaps in new keywords, and onDestroy unregisters.
 */
package com.taobao.etao.detail.view;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.node.RateNode;
import com.taobao.etao.comment.dao.EtaoDetailCommentKeyWord;
import com.taobao.etao.detail.EtaoDetailActivity;
import com.taobao.etao.detail.R;
import com.taobao.etao.detail.adapter.EtaoDetailCommentAdapter;
import com.taobao.etao.detail.dao.comment.EtaoDetailCommentDataModel;
import com.taobao.etao.detail.dao.comment.EtaoDetailCommentResult;
import com.taobao.etao.detail.event.EtaoCommentEvent;
import com.taobao.etao.detail.event.EtaoDetailRateEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.recycler.EndlessRecyclerOnScrollListener;

import java.util.ArrayList;

public class EtaoDetaiCommentFragment extends Fragment {
    private String mItemId;
    private View mTopView;
    private LinearLayoutManager mLayoutManager;
    private EtaoDetailCommentDataModel mDataModel;
    private EtaoDetailCommentAdapter mAdapter;
    private ISViewContainer mContainer;
    private RecyclerView mRecyclerView;
    private ArrayList<RateNode.RateKeyword> mRateKeywords;

    /**
     * Key for the item id in the saved-state Bundle.
     */
    private final String ITEM_ID = "itemId";

    /**
     * The id is kept only in a field, so after the system recreates the fragment it comes back
     * through onSaveInstanceState and onActivityCreated.
     */
    public static Fragment newInstance(String itemId) {
        EtaoDetaiCommentFragment fragment = new EtaoDetaiCommentFragment();
        fragment.mItemId = itemId;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment machinery attaches the returned view.
        mTopView = inflater.inflate(R.layout.etao_detail_comment_fragment, null);
        return mTopView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A restored id replaces the one set by newInstance, which a recreated fragment does not
        // have.
        if (savedInstanceState != null) {
            mItemId = savedInstanceState.getString(ITEM_ID);
        }

        // Keywords are read only under EtaoDetailActivity; otherwise they stay null and the
        // adapter gets an empty list.
        if (getActivity() instanceof EtaoDetailActivity) {
            EtaoDetailActivity activity = (EtaoDetailActivity)getActivity();
            NodeBundle nodeBundle = activity.getNodeBundle();
            if (nodeBundle != null) {
                mRateKeywords = nodeBundle.rateNode.keywords;
            }
        }

        // Keywords are read before initView so the adapter starts with them, and the list is built
        // before registering so event handlers find the adapter and container set.
        initView();
        mDataModel = new EtaoDetailCommentDataModel(mItemId);
        mDataModel.queryFirstPage();
        EventCenter.getInstance().register(this);
    }

    public void onEvent(EtaoCommentEvent event) {
        // The loading state is cleared on success and on failure alike.
        if (event.isReqSuccess) {
            mDataModel.clearLoadingState();
            EtaoDetailCommentResult commentResult = event.commentResult;
            // The empty placeholder appears only when the first page has no comments and there are
            // no keywords; keywords alone still show the list.
            if (mDataModel.isFirstPage() && commentResult.commentItems.isEmpty() && (mRateKeywords == null || mRateKeywords.isEmpty())) {
                mContainer.onEmptyData("暂无评论数据");
            } else {
                mContainer.onDataLoaded();
                mDataModel.setHasMore(commentResult.hasMore);
                mAdapter.notifyResult(mDataModel.isFirstPage(), commentResult);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mDataModel.clearLoadingState();
        }
    }

    /**
     * Choosing a keyword sets its attribute on both the adapter and the data model, then reloads
     * from page one.
     */
    public void onEvent(EtaoDetailRateEvent event) {
        mAdapter.setAttribute(event.attribute);
        mDataModel.setExpression(event.attribute);
        mDataModel.queryFirstPage();

    }

    /**
     * If the view is not built yet, the keywords are only stored, and initView hands them to the
     * adapter later.
     */
    public void notifyData(NodeBundle nodeBundle) {
        if (nodeBundle != null) {
            mRateKeywords  = nodeBundle.rateNode.keywords;
            if (mAdapter != null) {
                mAdapter.setKeywordArrayList(toKeyWords(mRateKeywords));
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ITEM_ID, this.mItemId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated, so events stop reaching a destroyed
        // fragment.
        EventCenter.getInstance().unregister(this);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    private void initView() {
        mContainer = (ISViewContainer)mTopView.findViewById(R.id.etao_detail_comment_container);
        mRecyclerView = (RecyclerView)mTopView.findViewById(R.id.etao_detail_comment_recyclerview);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new EtaoDetailCommentAdapter();
        mAdapter.setKeywordArrayList(toKeyWords(mRateKeywords));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                if(mDataModel != null) {
                    mDataModel.queryNextPage();
                }
            }
        });
    }

    /**
     * Copies word, count and attribute into a new list; a null input yields an empty list.
     */
    private static ArrayList<EtaoDetailCommentKeyWord> toKeyWords(ArrayList<RateNode.RateKeyword> rateKeywords) {
        ArrayList<EtaoDetailCommentKeyWord> keyWords = new ArrayList<>();
        if (rateKeywords != null) {
            for (RateNode.RateKeyword rateKeyword : rateKeywords) {
                EtaoDetailCommentKeyWord keyWord = new EtaoDetailCommentKeyWord();
                keyWord.word = rateKeyword.word;
                keyWord.count = rateKeyword.count;
                keyWord.attribute = rateKeyword.attribute;
                keyWords.add(keyWord);
            }
        }
        return keyWords;
    }
}
