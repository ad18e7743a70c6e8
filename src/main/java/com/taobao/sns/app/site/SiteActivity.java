/*
 * Shows a paged list of sites with pull-to-refresh and load-more. The initial load and
 * pull-to-refresh both ask SiteDataModel for the first page, and load-more asks for the next page.
 * Results come back as SiteEvent through EventCenter, which this activity listens to only between
 * onResume and onPause. onEvent ends the refresh, then either shows an error or empty view, or
 * hands the result to SiteListView, which replaces or appends rows based on the model's first-page
 * flag.
 */
package com.taobao.sns.app.site;

import android.os.Bundle;
import android.view.View;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.app.site.dao.SiteDataHandle;
import com.taobao.sns.app.site.dao.SiteDataModel;
import com.taobao.sns.app.site.event.SiteEvent;
import com.taobao.sns.app.site.view.SiteListView;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.views.base.ISViewContainer;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class SiteActivity extends ISTitleBaseActivity {

    private SiteListView mSiteListView;
    private PtrFrameLayout mPtrFrameLayout;
    private ISViewContainer mISViewContainer;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private View mTopView;

    @Override
    public View createContentView(Bundle savedInstanceState) {
        mTopView = getLayoutInflater().inflate(R.layout.site_activity, null);

        mSiteListView = (SiteListView) mTopView.findViewById(R.id.site_listview);

        mPtrFrameLayout = (PtrFrameLayout) mTopView.findViewById(R.id.site_ptr_frame);

        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                SiteDataModel.getInstance().queryFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The list is passed in place of the given content view, so the refresh check
                // looks at the list's own scroll state.
                return super.checkCanDoRefresh(frame, mSiteListView, header);
            }
        });

        mISViewContainer = (ISViewContainer) mTopView.findViewById(R.id.site_list_view_container);
        mISViewContainer.setDataTag("mSiteListView");
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) mTopView.findViewById(R.id.site_list_load_more_list_container);

        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Fetches the next page; its result also arrives through onEvent.
                SiteDataModel.getInstance().queryNextPage();
            }
        });


        // Fetches the first page when the screen is created; the result is handled in onEvent.
        SiteDataModel.getInstance().queryFirstPage();

        return mTopView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means SiteEvents are not delivered to this
        // activity while it is paused.
        EventCenter.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventCenter.getInstance().unregister(this);
    }

    /**
     * EventCenter calls this for each SiteEvent while the activity is registered.
     */
    public void onEvent(SiteEvent event) {
        // Runs before any early return, so the loading state is cleared and the refresh indicator
        // is stopped on every outcome.
        SiteDataModel.getInstance().clearLoadingState();
        mPtrFrameLayout.refreshComplete();
        boolean isFirstPage = SiteDataModel.getInstance().isFirstPage();
        // Only for the first page do failure and empty results replace the list with an error or
        // empty view. Both paths stop here without touching the list; a failed later page also
        // stops before the list.
        if (isFirstPage) {
            if (!event.isRequestSuccess) {
                if (isFirstPage) {
                    mISViewContainer.onError(DocModel.getInstance().getString("error_network_available"));
                }
                return;
            }

            if (event.mResult.mSiteList.isEmpty()) {
                mISViewContainer.onEmptyData(DocModel.getInstance().getString("message_content_empty"));
                return;
            }
        }

        // A failed later page leaves the list and the load-more container untouched.
        if (!event.isRequestSuccess) {
            return;
        }
        SiteDataHandle.Result result = event.mResult;
        mISViewContainer.onDataLoaded();
        // Tells the load-more container whether this page was empty and whether the server reports
        // more pages.
        mLoadMoreListViewContainer.loadMoreFinish(result.mSiteList.isEmpty(),
                result.hasMore);

        // The list view itself decides whether to replace the rows or append to them.
        mSiteListView.notifyDataCome(result);
    }

}
