/*
 * A favorites page that lists saved goods and guess results in a 20-span grid, with
 * pull-to-refresh, paging on scroll and a back-to-top button. Queries go out through FavDataModel
 * and FavDeleteDataModel, and their results come back as events on EventCenter, which this
 * activity receives only between onResume and onPause. Each result event is first recorded in
 * mDataModel and then handed to renderItems. renderItems uses canRenderItems to decide whether the
 * first page shows a network-error or empty view instead of the adapter's rows. A delete removes
 * the row from the adapter at once and shows a progress dialog; the later delete-result event
 * dismisses the dialog and toasts the outcome.
 */
package com.taobao.sns.app.favgoods;

import android.app.ProgressDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.app.favgoods.adapter.FavRecyclerAdapter;
import com.taobao.sns.app.favgoods.dao.FavConfigDataController;
import com.taobao.sns.app.favgoods.dao.FavDataModel;
import com.taobao.sns.app.favgoods.dao.FavDeleteDataModel;
import com.taobao.sns.app.favgoods.event.FavCollectEvent;
import com.taobao.sns.app.favgoods.event.FavDeleteEvent;
import com.taobao.sns.app.favgoods.event.FavDeleteReqEvent;
import com.taobao.sns.app.favgoods.event.FavGuessEvent;
import com.taobao.sns.app.favgoods.view.FavGridSpanLookup;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.StatusBarUtil;
import com.taobao.sns.views.base.ISPtrFrameLayout;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;
import com.taobao.sns.views.recycler.EndlessRecyclerOnScrollListener;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

/**
 * description: 收藏夹页面
 */
public class FavActivity extends ISTitleBaseActivity {

    /**
     * When this holds an IpChange, every method of the activity passes its signature string and
     * arguments to ipc$dispatch and returns without running its own body; each anonymous listener
     * below has its own field of the same kind.
     */
    public transient static volatile IpChange $ipChange;

    /**
     * Shown only once scrolling settles past the first item; tapping it jumps the list back to
     * position 0.
     */
    public View mBackToTop;

    /**
     * Paging state shared by every handler: queried on create, pull-to-refresh, container retry
     * and load-more, and read by renderItems for its first-page, empty and has-more flags.
     */
    public FavDataModel mDataModel;

    private ISViewContainer mISViewContainer;

    public GridLayoutManager mLayoutManager;

    public RecyclerView mRecyclerView;

    private ISPtrFrameLayout mPtrFrameLayout;

    private View mTopView;

    private FavRecyclerAdapter mAdapter;

    /**
     * Created for each delete request and dismissed in the FavDeleteEvent handler.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Read once when the content view is built; when it or its header banner is null, the adapter
     * is told not to show the banner.
     */
    private FavConfigDataController.FavConfigDataModel mConfigDataModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setTitleInfo();
    }

    @Override
    public View createContentView(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createContentView.(Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, savedInstanceState});
        }

        mTopView = LayoutInflater.from(this).inflate(R.layout.mj, null);
        mBackToTop = mTopView.findViewById(R.id.a65);
        mRecyclerView = (RecyclerView) mTopView.findViewById(R.id.a6l);
        // Twenty spans per row; FavGridSpanLookup asks the adapter how many spans each item takes,
        // so an item given 10 fills half a row and one given 20 fills a whole row.
        mLayoutManager = new GridLayoutManager(this, 20);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mConfigDataModel = FavConfigDataController.getConfigData();
        mAdapter = new FavRecyclerAdapter(false,
                mConfigDataModel == null || mConfigDataModel.mHeaderBanner == null ? false : mConfigDataModel.mHeaderBanner.needShow);
        mLayoutManager.setSpanSizeLookup(new FavGridSpanLookup(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setConfigData(mConfigDataModel);

        // Must run after mTopView and mLayoutManager exist, because it looks up views in mTopView
        // and builds the scroll listener on the layout manager; it also sets mPtrFrameLayout,
        // which the colour calls below use.
        initRefresh();

        mDataModel = new FavDataModel();
        // Starts the first load; its result reaches this page only as a FavCollectEvent or
        // FavGuessEvent.
        mDataModel.queryFirstPage();

        mPtrFrameLayout.setRefreshTextColor(getResources().getColor(R.color.t2));
        mPtrFrameLayout.setRefreshDrawableColor(getResources().getColor(R.color.t2));
        AutoUserTrack.CollectPage.createForActivity(this);

        return mTopView;
    }

    @Override
    public void setStatusBar() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setStatusBar.()V", new Object[]{this});
            return;
        }
        StatusBarUtil.setGradientColor(this, R.drawable.iz);
    }

    private void setTitleInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTitleInfo.()V", new Object[]{this});
            return;
        }
        setHeaderTitle("收藏夹");
        getTitleHeaderBar().setCommonTextColor(getResources().getColor(R.color.t2));
        // Title bar background fades from colour sb on the left to sd on the right; the left text
        // uses size 34.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{getResources().getColor(R.color.sb), getResources().getColor(R.color.sd)});
        getTitleHeaderBar().setHeaderBarBackGroundDrawable(drawable);
        getTitleHeaderBar().setLeftText(getString(R.string.xc), getResources().getColor(R.color.t2), 34);
    }

    public void onEvent(FavCollectEvent favCollectEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lcom/taobao/sns/app/favgoods/event/FavCollectEvent;)V", new Object[]{this, favCollectEvent});
            return;
        }
        // notifyData runs first, so whatever it records is already in mDataModel when renderItems
        // reads isFirstPage and isHasMore.
        mDataModel.notifyData(favCollectEvent);
        renderItems(favCollectEvent.isRequestSuccess, favCollectEvent, null);
    }

    public void onEvent(FavGuessEvent favGuessEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lcom/taobao/sns/app/favgoods/event/FavGuessEvent;)V", new Object[]{this, favGuessEvent});
            return;
        }
        mDataModel.notifyData(favGuessEvent);
        // The null collect event sends renderItems down its guess-result branch.
        renderItems(favGuessEvent.isRequestSuccess, null, favGuessEvent);
    }

    public void onEvent(FavDeleteReqEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lcom/taobao/sns/app/favgoods/event/FavDeleteReqEvent;)V", new Object[]{this, event});
            return;
        }
        FavDeleteDataModel favDeleteDataModel = new FavDeleteDataModel(event.mPos);
        // Numeric ids go out as nid; any other id is sent as spiderId with nid set to "0". For
        // example, "12345" gives nid=12345, while "ab12" gives nid=0 and spiderId=ab12.
        if (TextUtils.isDigitsOnly(event.nid)) {
            favDeleteDataModel.appendParams("nid", event.nid);
        } else {
            favDeleteDataModel.appendParams("nid", "0");
            favDeleteDataModel.appendParams("spiderId", event.nid);
        }
        favDeleteDataModel.appendParams("src", "android");
        favDeleteDataModel.queryFirstPage();
        mProgressDialog = ProgressDialog.show(this, "删除收藏商品", "删除中", true);
        mProgressDialog.show();
        // The row at event.mPos leaves the adapter before the server answers, so mPos must point
        // at an existing entry; the list already lacks the row when the delete result arrives.
        mAdapter.getFavItems().remove(event.mPos);
        mAdapter.notifyDataSetChanged();
    }

    public void onEvent(FavDeleteEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lcom/taobao/sns/app/favgoods/event/FavDeleteEvent;)V", new Object[]{this, event});
            return;
        }
        mProgressDialog.dismiss();

        String ret = "删除成功";
        // The delete counts as failed if either the request or the server's result flag reports
        // failure.
        if (!event.isRequestSuccess || !event.mFavDeleteResult.isSuccess) {
            ret = "删除失败";
        } else {
            // When the last favorite was deleted, the model is marked empty and a successful
            // FavCollectEvent is posted. That event re-renders the page through the collect-event
            // path, where canRenderItems can show the empty view.
            if (mAdapter.getFavItems().isEmpty()) {
                FavCollectEvent favCollectEvent = new FavCollectEvent();
                favCollectEvent.isRequestSuccess = true;
                mDataModel.setEmptyState();
                EventCenter.getInstance().post(favCollectEvent);
            }
        }
        Toast toast = Toast.makeText(this, ret, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void initRefresh() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initRefresh.()V", new Object[]{this});
            return;
        }
        mPtrFrameLayout = (ISPtrFrameLayout) mTopView.findViewById(R.id.a6k);
        // Pull-to-refresh always reloads from the first page; renderItems ends the refresh
        // animation when the result arrives.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            public transient static volatile IpChange $ipChange;

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onRefreshBegin.(Lin/srain/cube/ptr/PtrFrameLayout;)V", new Object[]{this, frame});
                    return;
                }
                // 查询第一页
                mDataModel.queryFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (Boolean) ipChange.ipc$dispatch("checkCanDoRefresh.(Lin/srain/cube/ptr/PtrFrameLayout;Landroid/view/View;Landroid/view/View;)Z", new Object[]{this, frame, content, header});
                }
                // The default check is made against the recycler view instead of the passed
                // content view, so a pull is allowed only when the list itself cannot scroll
                // further up.
                return super.checkCanDoRefresh(frame, mRecyclerView, header);
            }
        });

        mISViewContainer = (ISViewContainer) mTopView.findViewById(R.id.a6u);
        // This tag ties the container's retry action to this page: the refresh handler at the
        // bottom reacts only to events carrying "fav".
        mISViewContainer.setTag("fav");

        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {

            public transient static volatile IpChange $ipChange;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onScrollStateChanged.(Landroidx/recyclerview/widget/RecyclerView;I)V", new Object[]{this, recyclerView, new Integer(newState)});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Visibility is updated only when scrolling stops. For example, settling with item
                // 0 at the top hides the button, while settling with item 3 first shows it;
                // INVISIBLE keeps its layout space.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mLayoutManager.findFirstVisibleItemPosition() > 0) {
                        mBackToTop.setVisibility(View.VISIBLE);
                    } else {
                        mBackToTop.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onLoadMore(int current_page) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onLoadMore.(I)V", new Object[]{this, new Integer(current_page)});
                    return;
                }
                // Paging is delegated entirely to mDataModel; the page number passed in is not
                // used.
                mDataModel.queryNextPage();
            }
        });

        mBackToTop = mTopView.findViewById(R.id.a65);
        mBackToTop.setOnClickListener(new View.OnClickListener() {

            public transient static volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                AutoUserTrack.CollectPage.backToTop();
                // Jumps without animation.
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    private void renderItems(boolean isRequestSuccess, FavCollectEvent favCollectEvent, FavGuessEvent favGuessEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("renderItems.(ZLcom/taobao/sns/app/favgoods/event/FavCollectEvent;Lcom/taobao/sns/app/favgoods/event/FavGuessEvent;)V", new Object[]{this, new Boolean(isRequestSuccess), favCollectEvent, favGuessEvent});
            return;
        }
        // Called before the early return, so the pull-to-refresh spinner stops even when the
        // request failed or the page is empty.
        mPtrFrameLayout.refreshComplete();
        // Read here, before the adapter is updated, and passed to setResult so the adapter knows
        // whether to start a new list or append.
        boolean isFirstPage = mDataModel.isFirstPage();
        if (!canRenderItems(isRequestSuccess)) {
            return;
        }

        boolean hasMore = mDataModel.isHasMore();
        mISViewContainer.onDataLoaded();

        if (favCollectEvent != null) {
            mAdapter.setResult(isFirstPage, hasMore, favCollectEvent.favResult);
        } else {
            mAdapter.setResult(isFirstPage, hasMore, favGuessEvent.favGuessResult);
            if (hasMore) {
                // Guess results may keep paging only while the adapter holds fewer than
                // GUESS_TOTAL guess items; once it reaches that count, hasMore is set to false.
                mDataModel.setHasMore(mAdapter.getGuessItemList().size() < FavRecyclerAdapter.GUESS_TOTAL);
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Returns false after switching the container to an error or empty view; otherwise returns
     * true so that rows are rendered.
     */
    private boolean canRenderItems(boolean isRequestSuccess) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("canRenderItems.(Z)Z", new Object[]{this, new Boolean(isRequestSuccess)});
        }
        boolean isFirstPage = mDataModel.isFirstPage();
        //只有当当前为第一页时，数据容器才生效
        boolean isNoData = mDataModel.isEmpty();
        // Past the first page the container is not touched, and this returns true whatever
        // isRequestSuccess is.
        if (isFirstPage) {
            if (!isRequestSuccess) {
                mISViewContainer.onNetworkError(DocModel.getInstance().getString("error_network_available"), R.drawable.aea);
                return false;
            } else if (isNoData) {
                // The empty view's button opens the PAGE_TEMAI page through the page router.
                mISViewContainer.onDataEmpty("收藏夹里空空如也,快去挑几件好货吧!", "实时同步淘宝收藏的宝贝,\n通过一淘购买还能拿返利哦~", R.drawable.aea, new View.OnClickListener() {

                    public transient static volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            return;
                        }
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage(AppPageInfo.PAGE_TEMAI);
                    }
                });
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        // Event delivery starts here and stops in onPause, so result events reach this page only
        // while it is resumed.
        EventCenter.getInstance().register(this);
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
        EventCenter.getInstance().unregister(this);
    }

    public void onEvent(ViewContainerRefreshDataEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lcom/taobao/sns/views/base/ViewContainerRefreshDataEvent;)V", new Object[]{this, event});
            return;
        }
        // Other containers post the same event type; only the one tagged "fav" in initRefresh
        // triggers a reload here.
        if ("fav".equals(event.tag)) {
            mDataModel.queryFirstPage();
        }
    }

}
