/*
 * Builds the social home tab: a title bar with a custom left head view and a message button, above
 * a pull-to-refresh frame that wraps a RecyclerView fed by SocialRecyclerAdapter. Loads go through
 * the shared SocialDataModel singleton. The first page is requested on creation and on each pull,
 * and the next page when the endless-scroll listener fires. Results arrive later as SocialEvent
 * through EventCenter and are handled in onEvent. The activity registers with EventCenter in
 * onResume and unregisters in onDestroy, and createTabContentView must run first because every
 * listener and handler uses the views and model it sets up.
 */
package com.taobao.sns.app.social;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISTabTitleBaseActivity;
import com.taobao.sns.app.message.dao.MessageDataModel;
import com.taobao.sns.app.social.adapter.SocialRecyclerAdapter;
import com.taobao.sns.app.social.data.SocialDataModel;
import com.taobao.sns.app.social.data.SocialEvent;
import com.taobao.sns.app.social.view.SocialLeftHeadView;
import com.taobao.sns.app.user.WankeUserEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.recycler.EndlessRecyclerOnScrollListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class SocialHomeActivity extends ISTabTitleBaseActivity{

    /**
     * Assigned in initView; onEvent uses it to end the refresh animation.
     */
    private PtrFrameLayout mPtrFrameLayout;
    private ISViewContainer mISViewContainer;
    private SocialRecyclerAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Shared singleton holding the paging state (first-page flag, loading flag, has-more) that
     * onEvent reads and updates.
     */
    private SocialDataModel mDataModel;
    private LinearLayoutManager mLayoutManager;
    private View mTopView;
    /**
     * Shown only while the list is scrolled past its first row.
     */
    private View mBackToTop;
    private SocialLeftHeadView mLeftHeadView;

    @Override
    public View createTabContentView(Bundle savedInstanceState) {
        setHeaderTitle("小栈");
        // The left container is emptied before the head view is added, so whatever it held before
        // is replaced.
        RelativeLayout left = mTitleHeaderBar.getLeftViewContainer();
        left.removeAllViews();
        left.setVisibility(View.VISIBLE);

        mLeftHeadView = new SocialLeftHeadView(this);
        // The head view fills the left container in both directions.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        left.addView(mLeftHeadView,params);
        mTopView = getLayoutInflater().inflate(R.layout.social_home_activity,null);
        mBackToTop = mTopView.findViewById(R.id.social_home_back_to_top);
        // mListener is a field initializer, so it is already set here although it is declared
        // further down.
        mBackToTop.setOnClickListener(mListener);
        mRecyclerView = (RecyclerView) mTopView.findViewById(R.id.social_recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new SocialRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // initView looks up views inside mTopView and passes mLayoutManager to the scroll
        // listener, so both must be set before this call.
        initView();
        mDataModel = SocialDataModel.getInstance();
        // The reply is not returned here; it arrives later as a SocialEvent handled by onEvent.
        mDataModel.queryFirstPage();
        mTitleHeaderBar.setRightText(getString(R.string.icon_font_message));
        mTitleHeaderBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.getInstance().gotoPage(AppPageInfo.PAGE_MSG);
                AutoUserTrack.CommunityPage.triggerMsg();
            }
        });
        AutoUserTrack.CommunityPage.createForActivity(this);
        return mTopView;
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Position 0 is the site header row when one is shown, otherwise the first feed item.
            mRecyclerView.scrollToPosition(0);
        }
    };

    /**
     * A failed or empty first page shows the error or empty state and returns before the adapter
     * is touched. A failed later page returns without touching the adapter.
     */
    public void onEvent(SocialEvent e) {
        // Both steps run for every event, success or failure, so a failed request still ends the
        // refresh animation.
        mDataModel.clearLoadingState();
        mPtrFrameLayout.refreshComplete();
        // Decides both the error and empty handling below and whether the adapter replaces or
        // appends its items.
        boolean isFirstPage = mDataModel.isFirstPage();
        if (isFirstPage) {
            if (!e.isRequestSuccess) {
                mISViewContainer.onError(DocModel.getInstance().getString("error_network_available"));
                return;
            } else if (e.mResult.mFeedItems.isEmpty()) {
                mISViewContainer.onEmptyData(DocModel.getInstance().getString("message_content_empty"));
                return;
            }
        }

        if (!e.isRequestSuccess) {
            return;
        }
        mISViewContainer.onDataLoaded();
        // The adapter derives its own finish flag from the same hasMore value in setResult.
        mDataModel.setHasMore(e.mResult.hasMore);
        mAdapter.setResult(isFirstPage, e.mResult);
        // A full rebind also refreshes the footer row, which reads the adapter's finish flag.
        mAdapter.notifyDataSetChanged();
    }

    public void onEvent(WankeUserEvent event) {
        mLeftHeadView.notifyLogin();
    }

    private void initView() {
        mPtrFrameLayout = (PtrFrameLayout) mTopView.findViewById(R.id.social_home_ptr_frame);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                mDataModel.queryFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The list is passed instead of the content view, so a pull can start only when
                // the list itself cannot scroll further up.
                return super.checkCanDoRefresh(frame, mRecyclerView, header);
            }
        });
        // Horizontal drags do not start a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);

        mISViewContainer = (ISViewContainer) mTopView.findViewById(R.id.social_home_view_container);
        mISViewContainer.setDataTag("mSocialHomeRecycler");

        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // For example, first visible position 3 shows the button and position 0 hides
                    // it; INVISIBLE keeps its layout space.
                    int cur = mLayoutManager.findFirstVisibleItemPosition();
                    if (cur > 0) {
                        mBackToTop.setVisibility(View.VISIBLE);
                    } else {
                        mBackToTop.setVisibility(View.INVISIBLE);
                    }
                    AutoUserTrack.CommunityPage.triggerScrollStop("todo");
                }
            }

            @Override
            public void onLoadMore(int current_page) {
                // The reply comes back as a SocialEvent that is not a first page, so the adapter
                // appends it.
                mDataModel.queryNextPage();
                AutoUserTrack.CommunityPage.triggerLoadMore();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the message model which class's head view to update.
        MessageDataModel.getInstance().setHeadViewNotify(getClass());
        mLeftHeadView.notifyResume();
        // onResume runs each time the activity returns to the foreground, so the check keeps it
        // from registering twice.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(this);
    }
}
