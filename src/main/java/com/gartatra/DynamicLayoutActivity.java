/*
 * Shows a page described by server data as a pull-to-refresh list that keeps loading as it
 * scrolls, laid out by a Tangram engine. createContentView wires the views and registers the goods
 * cell, the two-column card and a goods model parser with the engine, then asks the request
 * handler for the first page. Pulling down, a container refresh event and scrolling near the end
 * each trigger further requests. Results come back as DynamicLayoutPageEvent to onEvent, which
 * either shows an error or empty state or feeds processLayoutData's output to the engine, carrying
 * an odd trailing goods item in mPendingCell to the next page. Each method first checks its
 * class's $ipChange and, when it is set, hands the call to it instead of running its own body.
 */
package com.gartatra;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnenor.uicomponents.UNWGoodsVerticalView;
import com.telnenor.uicomponents.viewmodel.UNWGoodsViewModel;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.android.alibaba.ip.runtime.IpChange;
import com.gartatra.parser.CustomDoubleColumnCard;
import com.gartatra.parser.GoodsViewModelParser;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.utils.SpmProcessor;
import com.taobao.sns.views.base.ISLoadMoreFooterView;
import com.taobao.sns.views.base.ISPtrFrameLayout;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.base.ViewContainerRefreshDataEvent;
import com.taobao.sns.views.recycler.EndlessRecyclerOnScrollListener;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

import in.srain.cube.ptr.PtrDefaultHandler;
import in.srain.cube.ptr.PtrFrameLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicLayoutActivity extends ISTitleBaseActivity {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "DynamicLayoutActivity";

    private static final String QUERY_PARAM_KEY_PAGE_TITLE = "pageTitle";
    private static final String QUERY_PARAM_KEY_PAGE_NAME = "pageName";
    private static final String QUERY_PARAM_KEY_PAGE_SPMB = "spmb";
    private ISViewContainer mLoadingViewContainer;
    private ISPtrFrameLayout mPtrFrameLayout;
    public TangramEngine mLayoutEngine;
    public FooterRecyclerView mRecyclerView;
    public ISLoadMoreFooterView mLoadMoreFooterView;
    public DynamicLayoutReqHandler mRequestHandler;
    /**
     * These type strings are registered with the engine below, so cells and cards in the layout
     * data must use exactly these values; defaultClick switches on the cell one.
     */
    private static final String CELL_TYPE_GOODS_VERTICAL_VIEW = "comp_item_guess";
    private static final String CARD_TYPE_CUSTOM_DOUBLE_COLUMN = "container-twoColumn";

    /**
     * A goods item held back by processLayoutData because it would sit alone in the last row of a
     * page; it is emitted first with the next page and dropped whenever a first page arrives.
     */
    private JSONObject mPendingCell;

    @Override
    public View createContentView(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createContentView.(Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, savedInstanceState});
        }
        View parentView = getLayoutInflater().inflate(R.layout.b2, null);
        mPtrFrameLayout = (ISPtrFrameLayout) parentView.findViewById(R.id.avb);
        mLoadingViewContainer = (ISViewContainer) parentView.findViewById(R.id.tw);

        // Pulling down restarts loading from the first page.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("onRefreshBegin.(Lin/srain/cube/ptr/PtrFrameLayout;)V", new Object[]{this, frame});
                    return;
                }
                mRequestHandler.queryFirstPage();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    return ((Boolean) ipChange2.ipc$dispatch("checkCanDoRefresh.(Lin/srain/cube/ptr/PtrFrameLayout;Landroid/view/View;Landroid/view/View;)Z", new Object[]{this, frame, content, header})).booleanValue();
                }
                // Passes mRecyclerView rather than the supplied content view, so whether a pull
                // may start is judged by the list's own scroll position.
                return super.checkCanDoRefresh(frame, mRecyclerView, header);
            }
        });

        // The footer is attached to the list and later switched between loading and finished by
        // onLoadMore and onEvent.
        mLoadMoreFooterView = new ISLoadMoreFooterView(this);
        mLoadMoreFooterView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRecyclerView = (FooterRecyclerView) parentView.findViewById(R.id.b4z);
        mRecyclerView.setFooterView(mLoadMoreFooterView);

        // Cell and card types must be registered on the builder before build() creates the engine.
        TangramBuilder.InnerBuilder builder = TangramBuilder.newInnerBuilder(this);
        builder.registerCell(CELL_TYPE_GOODS_VERTICAL_VIEW, UNWGoodsVerticalView.class);
        builder.registerCard(CARD_TYPE_CUSTOM_DOUBLE_COLUMN, CustomDoubleColumnCard.class);
        mLayoutEngine = builder.build();
        // simpleClickSupport is set by a field initializer, so it already exists when this runs
        // even though it is declared further down.
        simpleClickSupport.setOptimizedMode(true);
        mLayoutEngine.addSimpleClickSupport(simpleClickSupport);
        // Goods cell JSON is turned into a UNWGoodsViewModel by
        // GoodsViewModelParser.parseBaseGoods.
        mLayoutEngine.register(UNWGoodsVerticalView.ViewModelParser.class, new UNWGoodsVerticalView.ViewModelParser() {
            public static transient volatile IpChange $ipChange;

            @Override
            public UNWGoodsViewModel parseModel(@NonNull JSONObject json) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    return (UNWGoodsViewModel) ipChange2.ipc$dispatch("parseModel.(Lorg/json/JSONObject;)Lcom/telnenor/uicomponents/viewmodel/UNWGoodsViewModel;", new Object[]{this, json});
                }
                return GoodsViewModelParser.parseBaseGoods(json);
            }
        });
        // Engine-driven paging is off, so next pages are requested only from the scroll listener's
        // onLoadMore below.
        mLayoutEngine.enableAutoLoadMore(false);
        mLayoutEngine.bindView(mRecyclerView);

        // The listener works from the engine's layout manager, so bindView must already have run.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutEngine.getLayoutManager()) {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("onScrolled.(Landroidx/recyclerview/widget/RecyclerView;II)V", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);

                // Passes each scroll on to the engine as well as doing the endless-scroll
                // bookkeeping in super.
                mLayoutEngine.onScrolled();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("onScrollStateChanged.(Landroidx/recyclerview/widget/RecyclerView;I)V", new Object[]{this, recyclerView, Integer.valueOf(newState)});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onLoadMore(int currentPage) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("onLoadMore.(I)V", new Object[]{this, Integer.valueOf(currentPage)});
                    return;
                }
                // The footer shows its loading state only when queryNextPage returns true.
                if (mRequestHandler.queryNextPage()) {
                    mLoadMoreFooterView.onLoading();
                }
            }
        });

        // Request parameters come from the page's query data; the handler is built after all
        // listeners are wired, and the first page is requested at once, its result arriving later
        // as a DynamicLayoutPageEvent.
        mRequestHandler = new DynamicLayoutReqHandler(getQueryData().optString("containerName"), getQueryData().optString("containerVer"),
                getQueryData().optString("opType"), getQueryData().optString("opValue"),
                getQueryData().optString("spmb"));
        mRequestHandler.queryFirstPage();

        return parentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        mTitleHeaderBar.setHeaderBarBackGroudColor(getResources().getColor(R.color.s4));
        mTitleHeaderBar.setCommonTextColor(getResources().getColor(R.color.t2));
        mTitleHeaderBar.setTitle(getQueryData().optString(QUERY_PARAM_KEY_PAGE_TITLE));
        // mLoadingViewContainer is assigned only in createContentView, so that must already have
        // run for this call to work.
        mLoadingViewContainer.startLoading();

        createPage(getQueryData().optString(QUERY_PARAM_KEY_PAGE_NAME));
        // Stores this page's spmb value under its page name; onDestroy removes the same key.
        SpmProcessor.spmData.put(getPageName(), getQueryData().optString(QUERY_PARAM_KEY_PAGE_SPMB));
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        super.onDestroy();
        SpmProcessor.spmData.remove(getPageName());
        // mLayoutEngine is built only in createContentView, hence the null check before destroy.
        if (mLayoutEngine != null) {
            mLayoutEngine.destroy();
        }
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
            return;
        }
        super.onStart();

        // Registration lasts from onStart to onStop, which is when the onEvent handlers can be
        // reached.
        EventCenter.getInstance().register(this);
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }
        super.onStop();

        EventCenter.getInstance().unregister(this);
    }

    /**
     * Handles taps on engine cells: after the default handling, a goods cell opens the page given
     * by the "src" string of its "data" object, while a goods cell without data and every other
     * cell type get nothing more.
     */
    private final SimpleClickSupport simpleClickSupport = new SimpleClickSupport() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void defaultClick(View targetView, BaseCell cell, int eventType) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("defaultClick.(Landroid/view/View;Lcom/tmall/wireless/tangram/structure/BaseCell;I)V", new Object[]{this, targetView, cell, Integer.valueOf(eventType)});
                return;
            }
            super.defaultClick(targetView, cell, eventType);

            switch (cell.stringType) {
                case CELL_TYPE_GOODS_VERTICAL_VIEW: {
                    JSONObject data = cell.optJsonObjectParam("data");
                    if (data == null) {
                        return;
                    }

                    EtaoComponentManager.getInstance().getPageRouter().gotoPage(data.optString("src"));
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void onEvent(DynamicLayoutPageEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lcom/gartatra/DynamicLayoutPageEvent;)V", new Object[]{this, event});
            return;
        }
        // Request and pull-to-refresh states are reset first on every outcome, so neither is left
        // pending.
        mRequestHandler.clearLoadingState();
        mPtrFrameLayout.refreshComplete();

        // A failed first page shows the network error in the loading container; a failed later
        // page keeps what is shown and stops further paging.
        if (!event.isSuccess()) {
            if (event.isFirstPage()) {
                mLoadingViewContainer.onDataLoadError(DocModel.getInstance().getString("error_network_available"));
            } else {
                mRequestHandler.setHasMore(false);
            }
            mLoadMoreFooterView.notifyLoadFinish();
        } else {
            SafeJSONArray data = event.getLayoutData();
            // Empty layout data is handled like a failure, but a first page shows the no-content
            // message instead.
            if ((data.length() > 0) == false) {
                if (event.isFirstPage()) {
                    mLoadingViewContainer.onEmptyData(DocModel.getInstance().getString("error_no_content"));
                } else {
                    mRequestHandler.setHasMore(false);
                }
                mLoadMoreFooterView.notifyLoadFinish();
            } else {
                // A first page replaces all data and drops any held-back item, since that item
                // belongs to the list being replaced; later pages are appended.
                if (event.isFirstPage()) {
                    mPendingCell = null;
                    mLayoutEngine.setData(processLayoutData(data, event.hasMore()));
                } else {
                    mLayoutEngine.appendData(processLayoutData(data, event.hasMore()));
                }
                mLoadingViewContainer.onDataLoaded();
                // The footer and the handler both take the server's hasMore, so paging continues
                // only while it stays true.
                mLoadMoreFooterView.onLoadFinish(false, event.hasMore());
                mRequestHandler.setHasMore(event.hasMore());
            }
        }
    }

    public void onEvent(ViewContainerRefreshDataEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lcom/taobao/sns/views/base/ViewContainerRefreshDataEvent;)V", new Object[]{this, event});
            return;
        }
        // Reloads from the first page when the view container asks for a refresh.
        mRequestHandler.queryFirstPage();
    }

    // Keeps the two-column grid filled in pairs: an odd trailing item is held back for the next page.
    private JSONArray processLayoutData(SafeJSONArray data, boolean hasMore) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (JSONArray) ipChange.ipc$dispatch("processLayoutData.(Lcom/ixvanor/base/safejson/SafeJSONArray;Z)Lorg/json/JSONArray;", new Object[]{this, data, Boolean.valueOf(hasMore)});
        }
        JSONArray layoutData = data.getWrappedJsonArray();
        // Empty data, a first entry that is not an object, or a first group without an "items"
        // array is returned as is; only the first group is ever rewritten.
        if (!(layoutData.length() > 0)) return layoutData;

        JSONObject parentGroup = layoutData.optJSONObject(0);
        if (parentGroup == null) {
            return layoutData;
        }

        JSONArray groupItems = parentGroup.optJSONArray("items");
        if (groupItems == null) {
            return layoutData;
        }

        JSONArray resultJSONArray = new JSONArray();
        // idx counts items placed in the grid for this page, a carried-over item included, so its
        // parity tells whether an item opens or closes a row.
        int idx = 0;
        // A held item from the previous page goes first, so it takes the first cell and idx starts
        // at 1.
        if (mPendingCell != null) {
            resultJSONArray.put(mPendingCell);
            mPendingCell = null;

            ++idx;
        }

        int itemCount = groupItems.length();
        for (int count = 0; count < itemCount; ++count) {
            JSONObject item = groupItems.optJSONObject(count);
            if (item == null) {
                continue;
            }
            ++idx;
            // Only the last item can be held, only while more pages follow, and only if it would
            // open a row. Example: nothing pending and 5 items gives idx 5 on the last, so it is
            // held and 4 are emitted; a next page of 3 emits the held item plus 3 (idx 4, even). A
            // null last item is skipped, so nothing is held then.
            if (hasMore && count == itemCount - 1 && idx % 2 != 0) {
                mPendingCell = item;
            } else {
                resultJSONArray.put(item);
            }
        }

        try {
            // The group's items are replaced in place in the array that is returned; a failure is
            // only logged.
            parentGroup.put("items", resultJSONArray);
        } catch (JSONException e) {
            Log.w(TAG, "processLayoutData json exception ", e);
        }

        return layoutData;
    }
}
