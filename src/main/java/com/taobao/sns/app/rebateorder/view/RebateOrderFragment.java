/*
 * Shows one tab of rebate orders as a paged grid list with pull-to-refresh, a back-to-top button
 * and a points tip row at the top. On activity creation it builds the views, then starts two
 * requests: the first order page from CommonRebateDataModel and the points from MyPointDataModel.
 * Results come back as EventCenter events, filtered by the tab position mPos. The two requests can
 * finish in either order, so whichever handler runs second rewrites the first row with a tip built
 * from the points. Each method first forwards to $ipChange when that static hook is set.
 */
package com.taobao.sns.app.rebateorder.view;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.etao.common.adapter.CommonRecyclerAdapter;
import com.taobao.etao.common.dao.CommonGridSpanLookup;
import com.taobao.etao.common.dao.CommonRebateDataModel;
import com.taobao.etao.common.dao.CommonResult;
import com.taobao.etao.common.event.CommonRebateDataEvent;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.etao.common.transfer.RebateOrderTransfer;
import com.taobao.sns.app.mypoint.dao.MyPointDataModel;
import com.taobao.sns.app.mypoint.dao.MyPointResult;
import com.taobao.sns.app.mypoint.event.MyPointDataEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;
import com.taobao.sns.views.recycler.EndlessRecyclerOnScrollListener;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单返利列表
 */

public class RebateOrderFragment extends Fragment implements View.OnClickListener {

    /**
     * When non-null, every method here hands its call to this hook, with a signature string and
     * its arguments, and skips its own body.
     */
    public transient static volatile IpChange $ipChange;


    /**
     * Item type that marks the first row as the tip row, which is rebuilt from the points result.
     */
    private final String TOP_TIP_TYPE = "rebate_order_tips";
    private final String SAVE_POS = "pos";
    private final String TAB_PARAM_NAME = "tabType";
    private final String TAB_PARAM_VALUE = "tabValue";
    private PtrFrameLayout mPtrFrameLayout;
    /**
     * Shows the loaded, empty or network-error state. Its tag is matched by
     * ViewContainerRefreshDataEvent to trigger a reload.
     */
    private ISViewContainer mContainer;
    private CommonRecyclerAdapter mAdapter;
    /**
     * Tab index. It keys the data models, filters incoming events by their pos, and indexes
     * emptyTextList and emptyImgRes.
     */
    private int mPos;
    /**
     * Order status filter, sent to the API under mParamName.
     */
    private String mParam;

    private View mTopView;

    public GridLayoutManager mLayoutManager;
    public RecyclerView mRecyclerView;
    public CommonRebateDataModel mDataModel;
    public MyPointDataModel mMyPointDataModel;

    public View mBackToTop;
    /**
     * Latest successful points result, kept so a later order page can build the tip row from it.
     */
    private MyPointResult myPointResult;
    /**
     * Latest order response. The points handler patches its first row in place.
     */
    private CommonResult mRebateOrderResult;

    private boolean isSuccess;
    private ApiInfo mApiInfo;
    private boolean isFirstPage;

    /**
     * Request parameter key whose value is mParam.
     */
    private final String mParamName = "cpsStatus";


    /**
     * Empty-state texts, one per tab, picked by mPos, so positions 0 to 3 have an entry.
     */
    public static String[] emptyTextList = new String[]{"竟然空空如也呢~,壕,快去买点吧~", "没有在路上的返利啦~", "噗~,啥都没有诶~\n快去学学怎么下单拿返利!", "据说这里空空的是好事..."};
    public static int[] emptyImgRes = {R.drawable.ae2, R.drawable.ae2, R.drawable.ae2, R.drawable.ae2};

    /**
     * Sets the tab fields directly rather than through arguments. onSaveInstanceState stores them
     * and onActivityCreated restores them.
     */
    public static RebateOrderFragment newInstance(int pos, String param) {
        IpChange change = $ipChange;
        if (change != null) {
            return (RebateOrderFragment) change.ipc$dispatch("newInstance.(ILjava/lang/String;)Lcom/taobao/sns/app/rebateorder/view/RebateOrderFragment;", new Object[]{pos, param});
        }

        RebateOrderFragment fragment = new RebateOrderFragment();
        fragment.mPos = pos;
        fragment.mParam = param;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null) {
            return (View) change.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }


        // Kept in mTopView because initView looks up every child view through it.
        mTopView = inflater.inflate(R.layout.im, null);
        return mTopView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onActivityCreated.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        super.onActivityCreated(savedInstanceState);
        // Must run before initRefresh, which attaches handlers to the frame, recycler and layout
        // manager that initView creates.
        initView();
        // Restored before the request parameters are built, so a re-created fragment queries the
        // same tab and status.
        if (savedInstanceState != null) {
            mPos = savedInstanceState.getInt(SAVE_POS);
            mParam = savedInstanceState.getString(TAB_PARAM_VALUE);
        }
        mApiInfo = ApiInfo.API_MY_ORDER;
        initRefresh();
        Map<String, String> params = new HashMap<String, String>();
        params.put(mParamName, mParam);
        params.put("needTotalCount", "false");
        // The refresh and scroll callbacks read mDataModel only when they fire, so creating it
        // after initRefresh is enough.
        mDataModel = new CommonRebateDataModel(mPos, mApiInfo, params);
        mDataModel.queryFirstPage();

        mMyPointDataModel = new MyPointDataModel(mPos);
        mMyPointDataModel.sendRequest();

    }

    private void initView() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }

        mPtrFrameLayout = (PtrFrameLayout) mTopView.findViewById(R.id.st);

        mContainer = (ISViewContainer) mTopView.findViewById(R.id.tw);
        mContainer.setTag("rebateorder");
        mRecyclerView = (RecyclerView) mTopView.findViewById(R.id.tg);
        // The grid has 20 spans. CommonGridSpanLookup, set below, decides how many spans each
        // adapter item takes.
        mLayoutManager = new GridLayoutManager(getActivity(), 20);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CommonRecyclerAdapter();
        // Enables the footer row, which setFinish later switches to its finished state when there
        // are no more pages.
        mAdapter.setEnableFooter(true);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public transient static volatile IpChange $ipChange;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("getItemOffsets.(Landroid/graphics/Rect;Landroid/view/View;Landroidx/recyclerview/widget/RecyclerView;Landroidx/recyclerview/widget/RecyclerView$State;)V", new Object[]{this, outRect, view, parent, state});
                    return;
                }

                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildPosition(view);
                // The first row, normally the tip, gets no offset. Every other row gets 12dp on
                // the left and right and 9dp on top.
                if (position != 0) {
                    outRect.set(LocalDisplay.dp2px(12f), LocalDisplay.dp2px(9f), LocalDisplay.dp2px(12f), 0);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager.setSpanSizeLookup(new CommonGridSpanLookup(mAdapter));
        mBackToTop = mTopView.findViewById(R.id.rg);
        mBackToTop.setOnClickListener(this);
    }

    private void initRefresh() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initRefresh.()V", new Object[]{this});
            return;
        }

        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            public transient static volatile IpChange $ipChange;

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("onRefreshBegin.(Lin/srain/cube/ptr/PtrFrameLayout;)V", new Object[]{this, frame});
                    return;
                }

                // A pull reloads both the first order page and the points, so the tip row is
                // rebuilt with fresh numbers.
                mDataModel.queryFirstPage();
                mMyPointDataModel.sendRequest();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                IpChange change = $ipChange;
                if (change != null) {
                    return (Boolean) change.ipc$dispatch("checkCanDoRefresh.(Lin/srain/cube/ptr/PtrFrameLayout;Landroid/view/View;Landroid/view/View;)Z", new Object[]{this, frame, content, header});
                }

                // Tests the recycler view instead of the content view passed in, so a pull starts
                // only when the list itself is scrolled to the top.
                return super.checkCanDoRefresh(frame, mRecyclerView, header);

            }
        });


        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            public transient static volatile IpChange $ipChange;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("onScrollStateChanged.(Landroidx/recyclerview/widget/RecyclerView;I)V", new Object[]{this, recyclerView, newState});
                    return;
                }

                super.onScrollStateChanged(recyclerView, newState);
                // Visibility is updated only once scrolling stops. The button shows whenever the
                // first visible item is past position 0.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    if (mLayoutManager.findFirstVisibleItemPosition() > 0) {
                        mBackToTop.setVisibility(View.VISIBLE);
                    } else {
                        mBackToTop.setVisibility(View.INVISIBLE);
                    }
                }

            }

            @Override
            public void onLoadMore(int currentPage) {
                IpChange change = $ipChange;
                if (change != null) {
                    change.ipc$dispatch("onLoadMore.(I)V", new Object[]{this, currentPage});
                    return;
                }

                // Called by the endless scroll listener near the end of the list. The page number
                // it passes is ignored because the model tracks paging.
                mDataModel.queryNextPage();
            }
        });

    }

    /**
     * Points handler. It ignores other tabs and failed requests. If the order list has already
     * arrived and starts with a tip row, that row is replaced and the list is pushed to the
     * adapter again with the first-page flag set.
     */
    public void onEvent(MyPointDataEvent e) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onEvent.(Lcom/taobao/sns/app/mypoint/event/MyPointDataEvent;)V", new Object[]{this, e});
            return;
        }

        if (mPos != e.pos || !e.isSuccess) {
            return;
        }
        myPointResult = e.myPointResult;
        if (mRebateOrderResult != null
                && mRebateOrderResult.commonItemInfos.size() > 0
                && TextUtils.equals(TOP_TIP_TYPE, mRebateOrderResult.commonItemInfos.get(0).type)) {
            CommonItemInfo newTipTopInfo = RebateOrderTransfer.createRebateTipInfo(myPointResult.currentPoint, myPointResult.unreceivedPoint);
            mRebateOrderResult.commonItemInfos.set(0, newTipTopInfo);
            mAdapter.notifyResult(true, mRebateOrderResult.commonItemInfos);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Order page handler. It clears the loading state and stops the refresh animation on both
     * success and failure, then reads isFirstPage from the model.
     */
    public void onEvent(CommonRebateDataEvent e) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onEvent.(Lcom/taobao/etao/common/event/CommonRebateDataEvent;)V", new Object[]{this, e});
            return;
        }
        if (mPos != e.pos) {
            return;
        }
        isSuccess = e.isSuccess;
        mDataModel.clearLoadingState();
        mPtrFrameLayout.refreshComplete();
        isFirstPage = mDataModel.isFirstPage();
        // Stored before the success checks, so the points handler always patches the most recent
        // response.
        mRebateOrderResult = e.commonResult;
        // Only a first page can show the error or empty state, and only a first page gets its tip
        // row patched. A failed later page just leaves the list unchanged, because isSuccess is
        // false below.
        if (isFirstPage) {
            if (!isSuccess) {
                mContainer.onNetworkError(DocModel.getInstance().getString("error_network_available"), R.drawable.ae2);
                return;
            } else if (e.commonResult.commonItemInfos.size() == 0) {
                mContainer.onDataEmpty(emptyTextList[mPos], emptyImgRes[mPos]);
                return;

            } else {
                String tip = mRebateOrderResult.commonItemInfos.get(0).type;
                // If the points have not arrived yet, the tip row stays as received, and the
                // points handler patches it later.
                if (myPointResult != null && TextUtils.equals(TOP_TIP_TYPE, tip)) {
                    CommonItemInfo newTipTopInfo = RebateOrderTransfer.createRebateTipInfo(myPointResult.currentPoint, myPointResult.unreceivedPoint);
                    mRebateOrderResult.commonItemInfos.set(0, newTipTopInfo);
                }
            }
        }

        if (isSuccess) {
            // Stores the paging cursor data and the has-more flag in the model for the next
            // queryNextPage.
            mDataModel.setExtraData(e.commonResult.extra);
            mDataModel.setHasMore(e.commonResult.hasMore);

            mContainer.onDataLoaded();
            // The footer is marked finished when the server reports no more pages.
            mAdapter.setFinish(!mRebateOrderResult.hasMore);

            // The first-page flag lets the adapter treat a first page differently from later
            // pages.
            mAdapter.notifyResult(isFirstPage, mRebateOrderResult.commonItemInfos);
            mAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onSaveInstanceState.(Landroid/os/Bundle;)V", new Object[]{this, outState});
            return;
        }

        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_POS, mPos);
        outState.putString(TAB_PARAM_NAME, mParamName);
        outState.putString(TAB_PARAM_VALUE, mParam);
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }

        super.onResume();
        // Registers only once, even though onResume runs again after each pause. Events reach this
        // fragment only between onResume and onStop.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
    }

    @Override
    public void onStop() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }

        super.onStop();
        EventCenter.getInstance().unregister(this);
    }

    /**
     * The back-to-top button is the only view this listener is set on here.
     */
    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }

        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }


    /**
     * Reload request from a container. Every instance of this fragment tags its container
     * "rebateorder", so each registered tab reloads its orders and points.
     */
    public void onEvent(ViewContainerRefreshDataEvent e) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onEvent.(Lcom/taobao/sns/views/base/ViewContainerRefreshDataEvent;)V", new Object[]{this, e});
            return;
        }

        if ("rebateorder".equals(e.tag)) {
            mDataModel.queryFirstPage();
            mMyPointDataModel.sendRequest();
        }
    }

}
