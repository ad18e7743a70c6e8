/*
 * Manages the cart ListView and turns list gestures into cart actions: taps, long presses and
 * pull-to-refresh are mapped to module requests or to view events sent through the UI manager's
 * ViewEventInterface. The adapter, the UI manager and the ListView field must be set before the
 * list handlers are used, because most methods read them without creating them. The component list
 * given to setData becomes the adapter's data source. It also registers per-row visibility
 * callbacks on a ListItemVisibleOnScrollListener that wraps this object, so the scroll callbacks
 * here still run. Edit status is kept both here and in the adapter, and it blocks refreshes,
 * paging and row navigation.
 */
package com.taobao.android.cart.core.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.taobao.android.cart.core.cartmodule.CartModule;
import com.taobao.android.cart.core.cartmodule.CartQueryModule;
import com.taobao.android.cart.core.utils.CartUtils;
import com.taobao.android.cart.core.viewmanager.BaseViewManager;
import com.taobao.cart.protocol.event.EventIds;
import com.taobao.cart.protocol.event.ViewEventInterface;
import com.taobao.cart.protocol.global.CartFromPage;
import com.taobao.cart.protocol.global.CartGlobal;
import com.taobao.cart.protocol.model.CartClearInvalidComponent;
import com.taobao.cart.protocol.model.CartGoodsComponent;
import com.taobao.cart.protocol.model.CartPageEndComponent;
import com.taobao.cart.protocol.model.CartShopComponent;
import com.taobao.cart.protocol.model.CartTabComponent;
import com.taobao.cart.protocol.model.NoDataComponent;
import com.taobao.cart.protocol.track.CartTrack;
import com.taobao.cart.protocol.view.adapter.CartAbstractAdapter;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartQueryType;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ExhibitionbarComponent;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngine;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.ArrayList;
import java.util.List;

public class BaseCartListViewManager extends BaseViewManager implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener, CartListViewInterface {
    /**
     * Rows at positions below this count are treated as headers and ignored by the click and
     * long-click handlers; with the default 2, positions 0 and 1 do nothing.
     */
    protected int mListViewHeadCount = 2; //lv中,header的数量.如果header的构成发生变化,需要有此修改
    protected boolean mIsEditStatus; //购物车目前是否处于列表的编辑状态
    protected ListView mListViewCart;
    protected Activity mActivity;
    protected BaseViewManager mCartHeadViewManager; //list中头部元素及数据管理
    protected BaseViewManager mCartNoDataHeadViewManager;
    protected BaseUIManager mCartUIManager;
    protected CartAbstractAdapter mBaseCartListAdapter; //购物车列表adapter
    protected ListItemVisibleOnScrollListener mListItemVisibleOnScrollListener;
    /**
     * -1 means no position has been saved; restoreListViewPosition acts only when both this and
     * mFirstItemTop are set.
     */
    protected int mFirstItemPosition = -1;  //listview保存位置
    protected int mFirstItemTop = -1; //listview保存位置

    //list中的数据源
    private List<Component> data = new ArrayList<Component>();

    /**
     * Messages posted here are dispatched on the handler's looper to the overridable handleMessage
     * below, which does nothing by default.
     */
    protected final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int key = msg.what;
            BaseCartListViewManager.this.handleMessage(msg);
        }
    };

    public BaseCartListViewManager(Activity activity) {
        super(activity, 0);
        mActivity = activity;
        // The wrapper receives this object as its inner listener, so after initListView installs
        // the wrapper, this class's onScroll and onScrollStateChanged still get every event.
        mListItemVisibleOnScrollListener = new ListItemVisibleOnScrollListener(this);
    }

    /**
     * 设置购物车的Adapter
     *
     */
    public void setBaseCartListAdapter(CartAbstractAdapter baseCartListAdapter) {
        this.mBaseCartListAdapter = baseCartListAdapter;
    }

    public void setCartUIManager(BaseUIManager cartUIManager) {
        this.mCartUIManager = cartUIManager;
    }

    /**
     * 对该页面的资源进行清理
     */
    public void destroy() {
        mActivity = null;
        mCartUIManager = null;
    }

    protected void handleMessage(Message message) {

    }

    /**
     * 强制刷新列表头部的数据
     */
    public void onForceRefresh() {
        if (this.mCartHeadViewManager != null) {
            this.mCartHeadViewManager.refresh();
        }
    }

    /**
     * 将listview滚动到购物车推荐位置
     */
    public void scrollToRecommend() {
        // Position is the number of data rows plus the real header count, i.e. the first row after
        // the cart data; with 10 components and 2 headers it selects position 12.
        this.mListViewCart.setSelection(data.size() + mListViewCart.getHeaderViewsCount());
    }

    /**
     * 保存listview当前的滚动位置
     */
    public void saveListViewPosition() {
        if (this.mListViewCart == null) {
            return;
        }
        // Adapter position of the first visible row, stored together with its pixel offset so the
        // same row can be put back at the same place later.
        this.mFirstItemPosition = this.mListViewCart.getFirstVisiblePosition();
        if (this.mListViewCart.getChildAt(0) != null) {
            // With no child laid out, only the position is updated, and the offset keeps its
            // previous value.
            this.mFirstItemTop = this.mListViewCart.getChildAt(0).getTop();
        }
    }

    /**
     * 恢复之前保存的listview滚动位置
     */
    public void restoreListViewPosition() {
        if (this.mListViewCart == null) {
            return;
        }
        // With a saved position of 5 and an offset of -30, row 5 is placed with its top 30 pixels
        // above the list's top edge.
        if (this.mFirstItemPosition != -1 && this.mFirstItemTop != -1) {
            this.mListViewCart.setSelectionFromTop(this.mFirstItemPosition, this.mFirstItemTop);
        }
    }

    public void initListView() {
        // Must be called after mListViewCart is assigned; it replaces any scroll listener already
        // set on the list.
        this.mListViewCart.setOnScrollListener(mListItemVisibleOnScrollListener);
    }

    protected void initListViewOnSub() {
    }

    public void setHeadData(CartTabComponent component) {
        if (this.mCartHeadViewManager != null) {
            this.mCartHeadViewManager.setData(component);
        }
    }

    public void setNoDataHeadViewSubTip(int visibility) {
        if (this.mCartNoDataHeadViewManager != null) {
            // The sub-tip view is looked up inside the no-data header's wrapped view; visibility
            // is changed only when it differs, so repeated calls cost nothing.
            View tipView = this.mCartNoDataHeadViewManager.getWrappedView().findViewById(R.id.textview_cart_no_data_sub_tips);
            if(tipView != null && tipView.getVisibility() != visibility){
                tipView.setVisibility(visibility);
            }
        }
    }

    public void setListViewHeadCount(int count) {
        this.mListViewHeadCount = count;
    }

    public void setNoDataHeadData(NoDataComponent component) {
        if (data != null) {
            // The no-data component is inserted at index 0 of the current data, and the adapter is
            // pointed at the list again; each call inserts one more entry.
            data.add(0, component);
            this.mBaseCartListAdapter.setDataSource(data);
        }
    }

    public void setIsUpRefreshing() {

    }

    public void setIsDownRefreshing() {

    }

    public void setUpRefreshFinish(boolean loadDataSuccess) {

    }

    public void setDownRefreshFinish(boolean refreshSuccess) {
    }

    public void setEditStatus(boolean editStatus) {
        this.mIsEditStatus = editStatus;
        // The adapter holds its own copy of the flag, so rows can be redrawn for edit mode; the
        // field here is what blocks refresh and navigation.
        if (this.mBaseCartListAdapter != null) {
            this.mBaseCartListAdapter.setIsEditStatus(editStatus);
        }
    }

    public boolean getEditStatus() {
        return this.mIsEditStatus;
    }

    public void setListViewPosition(int firstItemPosition, int firstItemTop) {
        this.mFirstItemPosition = firstItemPosition;
        this.mFirstItemTop = firstItemTop;
    }

    public void setVisibility(int visibility) {
        if (this.mListViewCart == null) {
            return;
        }

        if (this.mListViewCart.getVisibility() != visibility) {
            this.mListViewCart.setVisibility(visibility);
        }
    }

    @Override
    public void onPullDownToRefresh() {
        if (this.mCartUIManager == null) {
            return;
        }
        // The query module is fetched by the id 701; without a UI manager or that module, the pull
        // is ignored.
        CartQueryModule cartPageQueryModule = (CartQueryModule) this.mCartUIManager.getCartModule(701);
        if (cartPageQueryModule == null) {
            return;
        }

        // In edit mode, the pull indicator is closed and a toast explains why no refresh happens.
        if (this.mIsEditStatus) {
            onPullRefreshComplete();
            CartUtils.showToast(mActivity, R.string.cart_msg_cannot_refresh_onedit, Toast.LENGTH_SHORT);
            return;
        }
        // No new first-page request is sent while a preload is in progress; otherwise the UI
        // manager's header is refreshed first and then a full request (true) is made.
        if(!cartPageQueryModule.getPreLoad()){
            this.mCartUIManager.onForceRefresh();
            cartPageQueryModule.doRequest(true);
        }
    }

    @Override
    public void onPullUpToRefresh() {
        if (this.mCartUIManager == null) {
            return;
        }
        CartQueryModule cartPageQueryModule = (CartQueryModule) this.mCartUIManager.getCartModule(701);
        if (cartPageQueryModule == null) {
            return;
        }
        if (this.mIsEditStatus) {
            onPullRefreshComplete();
            CartUtils.showToast(mActivity, R.string.cart_msg_cannot_load_next_onedit, Toast.LENGTH_SHORT);
            return;
        }
        //没有进行首次查询.不允许继续查询
        if(cartPageQueryModule.isDoFirstQuery()){
            onPullRefreshComplete();
            return;
        }
        
        // Before the last page, the next page is requested with doRequest(false), unless a preload
        // is running.
        if (!CartEngineForMtop.getInstance().isEndPage()) {
            //当前不在预加载状态
            if (!cartPageQueryModule.getPreLoad()) {
                setIsUpRefreshing();
                cartPageQueryModule.doRequest(false);
            }
        } else {
            onPullRefreshComplete();
            // On the last page, data that a finished preload already fetched is turned into list
            // rows and the UI is updated; the flag is then cleared, so this happens once per
            // preload.
            if (cartPageQueryModule.isPreLoadSuccess()) {
                // 刷新整型的UI
                if (this.mCartUIManager != null) {
                    this.mCartUIManager.buildListData();
                    this.mCartUIManager.updateUI(true);
                }
                cartPageQueryModule.setPreLoadSuccess(false);
            }
        }
    }
    
    public void onPullRefreshComplete(){}

    public void onResume() {
        if (this.mBaseCartListAdapter == null) {
            return;
        }
        // Holders are read by the keys 0 to size()-1; keys with no holder are skipped.
        SparseArray tempMap = this.mBaseCartListAdapter.viewHolderSparseArray;
        for (int i = 0; i < tempMap.size(); i++) {
            if (tempMap.get(i) != null) {
                CartBaseViewHolder tempHolder = (CartBaseViewHolder) tempMap.get(i);
                tempHolder.onResume();
            }
        }
    }

    public void onPause() {
        if (this.mBaseCartListAdapter == null) {
            return;
        }
        SparseArray tempMap = this.mBaseCartListAdapter.viewHolderSparseArray;
        for (int i = 0; i < tempMap.size(); i++) {
            if (tempMap.get(i) != null) {
                CartBaseViewHolder tempHolder = (CartBaseViewHolder) tempMap.get(i);
                tempHolder.onPause();
            }
        }
    }

    /**
     * 列表长按
     *
     */
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // mCartUIManager is used directly after this check, so it must already be set when the
        // list raises long clicks.
        if (parent == null || mListViewCart == null) {
            return false;
        }

        ViewEventInterface viewEventInterface = this.mCartUIManager.getViewEvent();
        if (viewEventInterface == null) {
            return false;
        }

        if (parent == mListViewCart) {
            // Header rows never start a long-press action.
            if (position < mListViewHeadCount) {
                return false;
            }

            if (view.getTag() instanceof CartBaseViewHolder) {
                CartBaseViewHolder holder = (CartBaseViewHolder) view.getTag();
                Component component = holder.mComponent;
                if (component instanceof CartGoodsComponent && !this.mIsEditStatus) {//长按仅允许在非编辑态
                    CartTrack cartTrack = CartGlobal.getInstance().getCartTrack();
                    if (cartTrack != null) {
                        cartTrack.onViewTrack(parent, component);
                    }

                    CartGoodsComponent goodsComponent = (CartGoodsComponent) component;
                    if (goodsComponent != null && goodsComponent.getItemComponent() != null && goodsComponent.getItemComponent().isValid()) {
                    	/*
                         * 区分长按和侧滑
                         */
                        String recommendationType = CartEngine.getInstance().getItemRecommendType();
                        // A recommend type of exactly "sideslip" sends event 20026 unless the UI
                        // manager reports the from-page constant TMALL_SUPERMARKET; every other
                        // case sends 20003. Both carry the item component, and only valid items
                        // get here.
                        if (!TextUtils.isEmpty(recommendationType) && "sideslip".equals(recommendationType) && mCartUIManager.getCartFromPage() != CartFromPage.TMALL_SUPERMARKET) {
                            viewEventInterface.onViewOperator(parent, 20026, goodsComponent.getItemComponent());
                        } else {
                            if (goodsComponent.getItemComponent() != null) {
                                viewEventInterface.onViewOperator(parent, 20003, goodsComponent.getItemComponent());
                            }
                        }
                    }
                }
                // Any row backed by a view holder consumes the long press, even when no event was
                // sent, such as in edit mode or for non-goods rows.
                return true;
            }
        }
        return false;
    }

    public void queryDataWithProgress(CartQueryType queryType, boolean isFirst) {
        if (this.mCartUIManager == null) {
            return;
        }
        setIsDownRefreshing();
        // The queryType argument is not read; the request goes to module 701, and isFirst selects
        // a full request or the next page.
        CartModule cartPageQueryModule = this.mCartUIManager.getCartModule(701);
        if (cartPageQueryModule == null) {
            return;
        }
        setIsDownRefreshing();
        cartPageQueryModule.doRequest(isFirst);

    }

    public ListView getListView() {
        return this.mListViewCart;
    }

    public void setData(List<Component> components) {
        if (this.mBaseCartListAdapter == null || components == null) {
            return;
        }
        // The list is stored by reference, so later changes to the caller's list show up in
        // getData and in the adapter's source.
        this.data = components;
        this.mBaseCartListAdapter.setDataSource(this.data);
        for (int i = 0; i < components.size(); i++) {
            if (components.get(i) instanceof ExhibitionbarComponent) {
                // A copy of the index is made so that the anonymous listener can capture it.
                int key = i;
                // Listeners are keyed by the index in the data, which matches the header-adjusted
                // positions the wrapper uses. put replaces a listener at the same index, and
                // listeners from earlier calls at other indexes stay.
                mListItemVisibleOnScrollListener.addItemVisibleListener(i, new ListItemVisibleOnScrollListener.OnItemVisibleListener() {
                    @Override
                    public void onItemVisibleState(boolean isVisible) {
                        // The holder is looked up when the visibility changes, not when the
                        // listener is registered, so it is the holder the adapter currently stores
                        // under that index.
                        CartBaseViewHolder cartBaseViewHolder = mBaseCartListAdapter.viewHolderSparseArray.get(key);
                        if (cartBaseViewHolder != null) {
                            cartBaseViewHolder.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                        }
                    }
                });
            }
        }
    }

    public List<Component> getData() {
        return this.data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the long-click handler, this one also returns early when no UI manager is set.
        if (parent == null || mListViewCart == null || mCartUIManager == null) {
            return;
        }
        ViewEventInterface viewEventInterface = mCartUIManager.getViewEvent();

        if (viewEventInterface == null) {
            return;
        }

        if (parent == mListViewCart) {

            if (position < mListViewHeadCount) {
                //点击了header部分
                return;
            }

            if (!(view.getTag() instanceof CartBaseViewHolder)) {
                return;
            }
            CartBaseViewHolder holder = (CartBaseViewHolder) view.getTag();
            // Tapping the page-end row loads the next page (isFirst false), the same request as a
            // pull-up.
            if (holder.mComponent instanceof CartPageEndComponent) {
                queryDataWithProgress(CartQueryType.QUERYTYPE_ALL, false);
            } else if (holder.mComponent instanceof CartClearInvalidComponent) {
                //  删除失效商品
                viewEventInterface.onViewOperator(parent, 20006, null);
            } else if (holder.mComponent instanceof CartGoodsComponent) {//点击商品

                if (!mIsEditStatus) {

                    CartGoodsComponent goodsComponent = (CartGoodsComponent) holder.mComponent;
                    if (goodsComponent != null && goodsComponent.getItemComponent() != null) {
                        goodsComponent.setRealPicUrl(goodsComponent.getRealPicUrl());
                        EventIds.ViewEventParams viewEventParams = new EventIds.ViewEventParams();
                        viewEventParams.obj = goodsComponent;
                        // The goods component is sent with argInt 1 as event 20012, together with
                        // the tapped row view.
                        viewEventParams.argInt = 1;
                        viewEventInterface.onViewOperator(view, 20012, viewEventParams);

                    }
                } else {
                    CartUtils.showToast(mActivity, R.string.cart_msg_click_done, Toast.LENGTH_SHORT);
                }
            } else if (holder.mComponent instanceof CartShopComponent) {//点击店铺
                // Shop taps, like goods taps, only show a toast in edit mode; otherwise the inner
                // shop component is sent as event 20013.
                if (!mIsEditStatus) {
                    CartShopComponent shopComponent = (CartShopComponent) holder.mComponent;
                    if (shopComponent == null || shopComponent.getShopComponent() == null) {
                        return;
                    }
                    viewEventInterface.onViewOperator(view, 20013, shopComponent.getShopComponent());
                } else {
                    CartUtils.showToast(mActivity, R.string.cart_msg_click_done, Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
