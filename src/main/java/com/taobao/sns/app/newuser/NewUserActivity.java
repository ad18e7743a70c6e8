/*
 * Shows a paged list of new-user offers. createContentView inflates the layout, and initView wires
 * up pull-to-refresh, the endless-scroll list and the back-to-top button. It then builds
 * NewUserDataModel, whose result callback updates the paging state, ends the refresh spinner, and
 * either shows an error or empty view for the first page or passes the data to the adapter.
 * Pulling down reloads the first page, scrolling down asks for the next one, and onDestroy
 * unregisters the model.
 */
package com.taobao.sns.app.newuser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.app.newuser.adapter.NewUserRecyclerAdapter;
import com.taobao.sns.app.newuser.dao.NewUserDataModel;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.recycler.EndlessRecyclerOnScrollListener;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

public class NewUserActivity extends ISTitleBaseActivity {

    private View mTopView;
    public RecyclerView mRecyclerView;
    public LinearLayoutManager mLayoutManager;
    public NewUserRecyclerAdapter mAdapter;
    public PtrFrameLayout mPtrFrameLayout;
    public ISViewContainer mISViewContainer;
    public NewUserDataModel mDataModel;
    public View mBackToTop;


    @Override
    public View createContentView(Bundle savedInstanceState) {
        setHeaderTitle("新人专属优惠");
        mTopView = LayoutInflater.from(this).inflate(R.layout.u1, null);
        // initView runs before mDataModel exists, which works because its listeners read
        // mDataModel only when they fire.
        initView();
        mDataModel = new NewUserDataModel();
        // Both params are set once, before queryFirstPage is called.
        mDataModel.appendParam("itemCount", "10");
        mDataModel.appendParam("src", "android");
        mDataModel.setRxMtopResult(new RxMtopRequest.RxMtopResult<NewUserDataModel.NewUserResult>() {
            @Override
            public void result(RxMtopResponse<NewUserDataModel.NewUserResult> result) {
                if (result.isReqSuccess) {
                    // hasMore changes only on success, so a failed request leaves the previous
                    // value in place.
                    mDataModel.setHasMore(result.result.hasMore);
                }
                // Both the loading state and the refresh spinner are cleared on every response,
                // success or failure, so neither stays stuck after an error.
                mDataModel.clearLoadingState();
                mPtrFrameLayout.refreshComplete();

                boolean isFirstPage = mDataModel.isFirstPage();
                // Error and empty views apply only to the first page; a failed later page is
                // dropped without touching the adapter.
                if (isFirstPage) {
                    if (!result.isReqSuccess) {
                        mISViewContainer.onError(DocModel.getInstance().getString("error_network_available"));
                        return;
                    }
                    if (result.result.items.isEmpty()) {
                        mISViewContainer.onEmptyData(DocModel.getInstance().getString("message_content_empty"));
                        return;
                    }
                }
                if (!result.isReqSuccess) {
                    return;
                }
                mISViewContainer.onDataLoaded();
                // The page flag is passed along with the result so that the adapter can tell a
                // fresh first page from a following one.
                mAdapter.setResult(isFirstPage, result.result);
                mAdapter.notifyDataSetChanged();
            }
        });
        mDataModel.enablePost(true);
        // Starts loading, and the response arrives through the callback set above.
        mDataModel.queryFirstPage();

        AutoUserTrack.NewUserPage.createForActivity(this);
        return mTopView;
    }

    private void initView() {
        mPtrFrameLayout = (PtrFrameLayout) mTopView.findViewById(R.id.awr);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mDataModel.queryFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The RecyclerView is checked instead of the given content view, so a pull starts
                // a refresh only when the list itself is scrolled to its top.
                return super.checkCanDoRefresh(frame, mRecyclerView, header);
            }
        });
        mISViewContainer = (ISViewContainer) mTopView.findViewById(R.id.awt);
        mISViewContainer.setDataTag("mSuperRebate");
        mRecyclerView = (RecyclerView) mTopView.findViewById(R.id.aws);
        mLayoutManager = new LinearLayoutManager(this);
        mAdapter = new NewUserRecyclerAdapter();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling stops, the button shows if the first row has left the screen
                    // (first visible position above 0) and hides again at the top.
                    if (mLayoutManager.findFirstVisibleItemPosition() > 0) {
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
        // This is assigned after the scroll listener is attached, and the listener reads it only
        // on later scroll events, by which time it is set.
        mBackToTop = mTopView.findViewById(R.id.awi);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check is needed because mDataModel is assigned only once createContentView has
        // run.
        if (mDataModel != null) {
            mDataModel.unregister();
        }
    }
}
