/*
 * Shows one tab of a paged, pull-to-refresh item grid, whose query settings come from the fragment
 * arguments. onActivityCreated builds the views, wires pull-to-refresh and endless scrolling to
 * CommonRebateDataModel, and asks for the first page. Results come back as CommonRebateDataEvent
 * through EventCenter and are filtered by tab position. pageRender then shows the error or empty
 * state, or hands the items to CommonRecyclerAdapter. For one API, a later page first has items
 * removed whose id matches one of the last five items already shown.
 */
package com.taobao.etao.common.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.etao.common.dao.CommonGridSpanLookup;
import com.taobao.etao.common.dao.CommonRebateDataModel;
import com.taobao.etao.common.dao.CommonResult;
import com.taobao.etao.common.event.CommonRebateDataEvent;
import com.taobao.etao.common.factor.CommonItemInfo;
import com.taobao.etao.common.item.HomeActivityWithGoodsBaseItem;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.utils.ContentRefresher;
import com.taobao.sns.utils.RecyclerViewUtils;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;
import com.taobao.sns.views.recycler.EndlessRecyclerOnScrollListener;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonRebateFragment extends Fragment implements View.OnClickListener, ContentRefresher.OnContentRefresher {

    /**
     * Keys into the arguments bundle; onActivityCreated reads back everything the newInstance
     * factories write.
     */
    private static final String TAB_PARAM_NAME = "tabType";
    private static final String TAB_PARAM_VALUE = "tabValue";
    private static final String API_NAME = "apiName";
    private static final String API_VERSION = "apiVersion";
    private static final String SAVE_POS = "pos";
    private static final String API_INFO = "apiInfo";
    private static final String ITEM_NEED_THEME = "itemNeedTheme";
    private static final String EXTRA_INFO = "extraInfo";
    public View mBackToTop;
    public GridLayoutManager mLayoutManager;
    public RecyclerView mRecyclerView;
    public CommonRebateDataModel mDataModel;
    private View mTopView;
    private CommonRecyclerAdapter mAdapter;
    /**
     * Tab position that ties this fragment to its data model; onEvent ignores data events carrying
     * any other position.
     */
    private int mPos;
    private PtrFrameLayout mPtrFrameLayout;
    private String mParamName, mParamValue;
    private ISViewContainer mContainer;
    private ApiInfo mApiInfo;
    private boolean mItemNeedTheme = false;
    private Map<String, String> mExtraInfo;

    /**
     * Packs the settings into arguments rather than fields, so they can be read again in
     * onActivityCreated.
     */
    public static CommonRebateFragment newInstance(int pos, ApiInfo apiInfo, String paramName, String paramValue) {
        CommonRebateFragment instance = new CommonRebateFragment();
        Bundle args = new Bundle();
        args.putInt(SAVE_POS, pos);
        args.putParcelable(API_INFO, apiInfo);
        args.putString(TAB_PARAM_NAME, paramName);
        args.putString(TAB_PARAM_VALUE, paramValue);
        instance.setArguments(args);
        return instance;
    }

    public static CommonRebateFragment newInstance(int pos, ApiInfo apiInfo, String paramName, String paramValue, boolean burstItem, Map<String, String> extraInfo) {
        CommonRebateFragment commonRebateFragment = newInstance(pos, apiInfo, paramName, paramValue);
        // These two values are kept in the arguments bundle, which onActivityCreated reads, so a
        // fragment re-created by the system restores them.
        commonRebateFragment.getArguments().putBoolean(ITEM_NEED_THEME, burstItem);
        if (extraInfo != null) {
            commonRebateFragment.getArguments().putSerializable(EXTRA_INFO, new HashMap<>(extraInfo));
        }

        return commonRebateFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in mTopView because initView looks up every child view from it.
        mTopView = inflater.inflate(R.layout.im, null);
        return mTopView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before initRefresh and the data model setup, which use mPtrFrameLayout and
        // mRecyclerView created here.
        initView();
        // The guard avoids registering twice; after onDestroyView, a new view registers here again.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
        if (getArguments() != null) {
            mPos = getArguments().getInt(SAVE_POS);
            mParamName = getArguments().getString(TAB_PARAM_NAME);
            mParamValue = getArguments().getString(TAB_PARAM_VALUE);
            mApiInfo = getArguments().getParcelable(API_INFO);
            mItemNeedTheme = getArguments().getBoolean(ITEM_NEED_THEME);
            if (getArguments().containsKey(EXTRA_INFO)) {
                mExtraInfo = (Map<String, String>) getArguments().getSerializable(EXTRA_INFO);
            }
        }

        // A missing ApiInfo argument falls back to API_RESERVED, so the data model and pageRender
        // never get a null API.
        if (mApiInfo == null) {
            mApiInfo = ApiInfo.API_RESERVED;
        }

        initRefresh();
        // Created after initRefresh; the refresh and scroll handlers read mDataModel only when
        // they fire, so the order is safe.
        mDataModel = new CommonRebateDataModel(mPos, mApiInfo, mParamName, mParamValue);
        mDataModel.setItemNeedTheme(mItemNeedTheme);
        if (mExtraInfo != null && mExtraInfo.size() != 0) {
            mDataModel.appendParam(mExtraInfo);
        }
        // The response arrives later through onEvent(CommonRebateDataEvent), not as a return
        // value.
        mDataModel.queryFirstPage();
        // Registers a lifecycle observer given this fragment as its OnContentRefresher, through
        // which startRefresh can be triggered.
        getLifecycle().addObserver(new ContentRefresher(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again after onDestroyView has unregistered, as long as the fragment resumes.
        if (!EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().register(this);
        }
    }

    public void onEvent(CommonRebateDataEvent event) {
        if (mPos != event.pos) return;

        // Ends both the model's loading state and the pull-to-refresh spinner, on success and on
        // failure alike.
        mDataModel.clearLoadingState();
        mPtrFrameLayout.refreshComplete();

        // Read before the model is updated, so pageRender knows whether this response was for the
        // first page.
        boolean firstPage = mDataModel.isFirstPage();

        if (event.isSuccess) {
            mDataModel.setExtraData(event.commonResult.extra);
            mDataModel.setHasMore(event.commonResult.hasMore);
        } else {
            // On failure, paging stops: the footer is marked finished and only the last row is
            // redrawn to show it.
            mDataModel.setHasMore(false);
            //更新之前的
            mAdapter.setFinish(true);
            mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
        }

        pageRender(firstPage, event.isSuccess, event.commonResult);
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view is torn down so no event reaches the released views.
        EventCenter.getInstance().unregister(this);
        super.onDestroyView();
    }

    private void initView() {
        mPtrFrameLayout = (PtrFrameLayout) mTopView.findViewById(R.id.st);
        mContainer = (ISViewContainer) mTopView.findViewById(R.id.tw);
        mContainer.setTag("temai_fragment");
        mRecyclerView = (RecyclerView) mTopView.findViewById(R.id.tg);
        // The grid has 20 spans; CommonGridSpanLookup decides, per adapter item, how many of them
        // each row entry takes.
        mLayoutManager = new GridLayoutManager(getActivity(), 20);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new CommonRecyclerAdapter();
        mAdapter.setEnableFooter(true);
        mRecyclerView.addItemDecoration(new CommonDecoration(mAdapter));
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager.setSpanSizeLookup(new CommonGridSpanLookup(mAdapter));


        mBackToTop = mTopView.findViewById(R.id.rg);
        mBackToTop.setOnClickListener(this);
    }

    private void initRefresh() {
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mDataModel.queryFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The RecyclerView is checked instead of the given content view, so a pull only
                // starts a refresh when the list itself is scrolled to the top.
                return super.checkCanDoRefresh(frame, mRecyclerView, header);
            }
        });

        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Checked only when scrolling stops: the button shows once the first visible
                    // item is past position 0.
                    if (mLayoutManager.findFirstVisibleItemPosition() > 0) {
                        mBackToTop.setVisibility(View.VISIBLE);
                    } else {
                        mBackToTop.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onLoadMore(int currentPage) {
                // The page number passed in is not used; the data model tracks its own paging.
                mDataModel.queryNextPage();
            }
        });
    }

    private void pageRender(final boolean firstPage, final boolean isSuccess, final CommonResult result) {
        // Only the API_TEMAI interface, compared by API name, gets duplicate removal and its own
        // error image.
        boolean isTemaiApi = (mApiInfo != null && ApiInfo.API_TEMAI.getAPIName().equals(mApiInfo.getAPIName()));
        // remove duplicates
        if (isTemaiApi && !firstPage) {
            // Only later pages are compared with the list already shown; a first page replaces it.
            removeDuplicates(result);
        }

        if (firstPage) {
            int errorTipResource = isTemaiApi ? R.drawable.aed : R.drawable.ae2;
            if (!isSuccess) {
                // On a failed or empty first page, the container shows a state view and the
                // adapter keeps its old items.
                mContainer.onNetworkError(DocModel.getInstance().getString("error_network_available"), errorTipResource);
                return;
            } else if (result.commonItemInfos.size() == 0) {
                mContainer.onDataEmpty(DocModel.getInstance().getString("cate_empty_tip"), errorTipResource);
                return;
            }
        }

        if (isSuccess) {
            // Captured before notifyResult so the insert range starts at the old end; with 12
            // items counted and 6 new, notifyItemRangeInserted(12, 6).
            int oriCount = mAdapter.getItemCount();
            mContainer.onDataLoaded();
            // No more pages means the footer shows the finished state.
            mAdapter.setFinish(!result.hasMore);
            mAdapter.notifyResult(firstPage, result.commonItemInfos);

            if (firstPage) {
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.notifyItemRangeInserted(oriCount, result.commonItemInfos.size());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mRecyclerView != null) {
            int position = RecyclerViewUtils.getFirstVisibleItemPosition(mRecyclerView);
            // From far down, for example position 40, the list first jumps to 15 so the smooth
            // scroll to 0 stays short; from 10 it smooth-scrolls directly.
            if (position >= 15) {
                mRecyclerView.scrollToPosition(15);
            }
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Called through ContentRefresher; goes through the same guarded path as a container refresh
     * event.
     */
    @Override
    public void startRefresh() {
        queryFirstPage();
    }

    private void queryFirstPage() {
        // Skipped before onActivityCreated has built the model, and while a refresh is already
        // running, so requests do not pile up.
        if (mDataModel == null || mDataModel.isRefreshing()) {
            return;
        }

        if (mRecyclerView != null) {
            // Jumps to the top so the reloaded first page is shown from its start.
            mRecyclerView.scrollToPosition(0);
        }
        mDataModel.queryFirstPage();
    }

    public void onEvent(ViewContainerRefreshDataEvent event) {
        // Only refresh requests tagged with the tag set on mContainer in initView reload this
        // fragment.
        if ("temai_fragment".equals(event.tag)) {
            queryFirstPage();
        }
    }

    /**
     * Exposes the adapter that pageRender fills with the loaded item list.
     */
    public CommonRecyclerAdapter getRecyclerAdapter() {
        return mAdapter;
    }

    /**
     * hobby 主题类容与其他类容重复的全部去重
     *
     * @param commonResult
     */
    private void removeDuplicates(CommonResult commonResult) {
        List<CommonItemInfo> temaiList = mAdapter.getCommonItemInfos();

        List<CommonItemInfo> subTemaiList = null;
        // The last five items already shown form the comparison window; with fewer than five
        // shown, nothing is compared.
        if (temaiList.size() >= 5) {
            subTemaiList = temaiList.subList(temaiList.size() - 5, temaiList.size());
        }

        // A new page with fewer than five items is also left untouched.
        if (subTemaiList == null || commonResult.commonItemInfos.size() < 5) {
            return;
        }

        // Walks indices 4 down to 0 of the new page, so removing an entry does not shift the
        // indices still to be visited.
        for (int i = subTemaiList.size() - 1; i >= 0; i--) {
            CommonItemInfo itemInfo = commonResult.commonItemInfos.get(i);
            // Only HomeActivityWithGoodsBaseItem entries on both sides are compared, and only by
            // their id field.
            if (itemInfo.commonBaseItem instanceof HomeActivityWithGoodsBaseItem) {
                for (int j = 0; j < subTemaiList.size(); j++) {
                    CommonItemInfo subItemInfo = subTemaiList.get(j);
                    if (subItemInfo.commonBaseItem instanceof HomeActivityWithGoodsBaseItem) {
                        HomeActivityWithGoodsBaseItem subModel = (HomeActivityWithGoodsBaseItem) itemInfo.commonBaseItem;
                        HomeActivityWithGoodsBaseItem homeBundleModel = (HomeActivityWithGoodsBaseItem) subItemInfo.commonBaseItem;
                        if (TextUtils.equals(homeBundleModel.id, subModel.id)) {
                            // Example: shown ids end A, B, C, D, E and the new page starts C, X,
                            // Y, Z, W; index 0 (C) is removed and the page starts at X.
                            commonResult.commonItemInfos.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }
}
