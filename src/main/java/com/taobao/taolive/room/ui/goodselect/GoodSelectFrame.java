/*
 * Builds the goods-picking panel for a live room's input area: a four-column grid backed by
 * mGoodList, filled with the room's source good, then footprint items, then pages of package goods
 * that are appended as the user scrolls to the last row. An input_show event resets and rebuilds
 * the list. The footprint callback then starts the package request, and both callbacks finish in
 * updateView, which switches between the grid and the empty layout. Picked goods are broadcast as
 * good_select events. Message type 1009, or resuming after more than two minutes stopped, sets
 * needRefreshTag so that the next input_show rebuilds the list.
 */
package com.taobao.taolive.room.ui.goodselect;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.goodfootprint.GoodFootPrintBusiness;
import com.taobao.taolive.room.business.goodfootprint.GoodFootPrintItem;
import com.taobao.taolive.room.business.goodfootprint.GoodFootPrintResponse;
import com.taobao.taolive.room.business.goodfootprint.GoodFootPrintResponseData;
import com.taobao.taolive.room.business.goodpackage.GoodPackageBusiness;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.adapter.GoodSelectListAdapter;
import com.taobao.taolive.room.ui.model.GoodSelectItem;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodSelectFrame extends BaseFrame implements View.OnClickListener, IEventObserver, TBMessageProvider.IMessageListener {
    /**
     * Checked only while merging footprint items; package goods appended later are not limited by
     * it.
     */
    private static final int GOOD_SELECT_ITEM_MAX_NUM = 12;

    private View mContentView;
    private RecyclerView mGoodSelectList;
    /**
     * Created once in onCreateView with mGoodList as its data; updateView calls
     * notifyDataSetChanged on it without a null check, so onCreateView must run first.
     */
    public GoodSelectListAdapter mGoodListAdapter;
    private View emptyLayout;

    public ArrayList<GoodSelectItem> mGoodList = new ArrayList<>();
    //商品库的商品
    public ArrayList<GoodSelectItem> packageGoods = new ArrayList<>();

    private Context mContext;
    private GoodFootPrintBusiness mGoodFootPrintBusiness;
    private GoodPackageBusiness mGoodPackageBusiness;
    /**
     * Wall-clock milliseconds of the last onStop; 0 means no pending staleness check.
     */
    private long stopTime;
    /**
     * When true, the next input_show rebuilds the list even if it is not empty; cleared right
     * after that rebuild.
     */
    private boolean needRefreshTag;

    /**
     * -1 until updateHeight gives a value; onCreateView treats any non-positive value as "use the
     * 200dp default".
     */
    private int height = -1;

    public GoodSelectFrame(final Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Acts only when the value changes. A positive height has the navigation bar height taken off
     * when a bar is detected, e.g. 1200 px with a 126 px bar gives 1074 px. Zero or negative
     * values are stored, but the layout height is left as it was. Before inflation the value is
     * only stored and is later used unchanged by onCreateView.
     */
    public void updateHeight(int height) {
        if (this.height != height) {
            this.height = height;
            if (mContentView != null) {
                ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
                if (layoutParams != null && this.height > 0) {
                    if (checkDeviceHasNavigationBar(mContext)) {
                        layoutParams.height = this.height - getNavigationBarHeight(mContext);
                    } else {
                        layoutParams.height = this.height;
                    }
                }
                mContentView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.y1);
            mContentView = viewStub.inflate();

            if (mContentView == null) {
                return;
            }

            // 未指定高度时默认200dp
            ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
            if (null != layoutParams) {
                DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                if (height > 0) {
                    layoutParams.height = height;
                } else {
                    // Converts 200dp to pixels for the screen density, e.g. 600 px at density 3.0.
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, metrics);
                }
            }
            mContentView.setLayoutParams(layoutParams);

            mGoodSelectList = (RecyclerView) mContentView.findViewById(R.id.a_o);
            if (mGoodSelectList == null) {
                return;
            }

            // The scroll listener's last-row arithmetic below assumes exactly these four columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
            mGoodSelectList.setLayoutManager(gridLayoutManager);
            mGoodSelectList.addItemDecoration(new GoodSelectDecoration(mContext));

            // An adapter built by an earlier call is reused rather than replaced.
            if (mGoodListAdapter == null) {
                mGoodListAdapter = new GoodSelectListAdapter(mContext, mGoodList, this);
            }
            mGoodSelectList.setAdapter(mGoodListAdapter);

            mGoodSelectList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Checked only when scrolling settles. The next page loads when the third row
                    // or later is visible (position above 7) and the last visible position reaches
                    // the last full row's end, itemCount - itemCount%4 - 1. With 14 items that
                    // threshold is 14-2-1 = 11, and with 12 items it is 11, the final cell. Lists
                    // of eight or fewer items never trigger a load here.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 获取最后一个可见的ItemPosition
                        int lastVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        // 滑到最后一行时
                        if (lastVisibleItemPosition > 7  &&  lastVisibleItemPosition >= mGoodListAdapter.getItemCount() - mGoodListAdapter.getItemCount()%4 - 1) {
                            //加载下一页，加载商品库
                            fetchGoodPackage();
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                }
            });

            // Shown in place of the grid by showEmptyLayout when the list is empty.
            emptyLayout = mContentView.findViewById(R.id.layout_empty);
            mContentView.findViewById(R.id.byq).setOnClickListener(this);
        }

        // Registration happens even when viewStub is null; onDestroy undoes both registrations.
        TBLiveEventCenter.getInstance().registerObserver(this);

        // 注册消息监听，收到1009类型消息时tag更新商品库。
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            @Override
            public boolean filter(int messageType) {
                // Only 1009 messages pass the filter and reach onMessageReceived.
                if (messageType == 1009) {

                    return true;
                }
                return false;
            }
        });

    }

    public View getContentView() {
        return mContentView;
    }


    /**
     * Linear scan by id; a null or empty id is never treated as a duplicate, so such items are
     * always added.
     */
    public boolean filterDuplicateGood(String goodId) {
        if (!TextUtils.isEmpty(goodId) && mGoodList != null) {
            for (int i = 0; i < mGoodList.size(); i++) {
                if (goodId.equals(mGoodList.get(i).id)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 将列表中还没有的足迹商品加入列表，最多GOOD_SELECT_ITEM_MAX_NUM个
    public void addFootprintItemToGoodList(ArrayList<GoodFootPrintItem> goodFootPrintItems) {
        // Nothing is added for a null or empty batch.
        if (goodFootPrintItems == null  ||  goodFootPrintItems.size() <= 0 || mGoodList == null) {
            return;
        }

        for (int i = 0; i < goodFootPrintItems.size(); i++) {
            if (goodFootPrintItems.get(i) == null) {
                continue;
            }

            // 列表中已有这个商品
            if (filterDuplicateGood(goodFootPrintItems.get(i).id)) {
                continue;
            }
            // Each new footprint item becomes an unselected entry; its pic field maps to picture.
            GoodSelectItem goodSelectItem = new GoodSelectItem();
            goodSelectItem.isSelected = false;
            goodSelectItem.id = goodFootPrintItems.get(i).id;
            goodSelectItem.picture = goodFootPrintItems.get(i).pic;
            goodSelectItem.price = goodFootPrintItems.get(i).price;
            goodSelectItem.url = goodFootPrintItems.get(i).url;
            goodSelectItem.title = goodFootPrintItems.get(i).title;
            mGoodList.add(goodSelectItem);
            // The size is checked after adding, so a list already holding 12 or more entries still
            // gains one item before the loop stops.
            if (mGoodList.size() >= GOOD_SELECT_ITEM_MAX_NUM) {
                break;
            }
        }
    }

    /**
     * 请求商品库：第一次以"0"作为page参数，
     * 之后使用最后一个商品库商品的index作为page参数
     */
    public void fetchGoodPackage() {
        // Created once, bound to the liveId current at that time, and reused afterwards; without
        // video info no request is made and updateView is not called.
        if (mGoodPackageBusiness == null) {
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo == null) {
                return;
            }

            mGoodPackageBusiness = new GoodPackageBusiness(videoInfo.liveId, new INetworkListener() {
                @Override
                public void onSuccess(int id, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
                    // New package goods go into both lists, skipping ids already shown, so
                    // packageGoods holds only items that are also in mGoodList.
                    if (netResponse != null && netResponse.getBytedata() != null) {
                        // 商品库数据合并
                        List<GoodSelectItem> result =  GoodPackageBusiness.covertMtopByte2Item(netResponse.getBytedata());
                        if (result != null && result.size() > 0) {
                            for (GoodSelectItem item : result) {
                                if (!filterDuplicateGood(item.id)) {
                                    mGoodList.add(item);
                                    packageGoods.add(item);
                                }
                            }
                        }
                    }

                    // Runs even when the response is unusable, so an empty list shows the empty
                    // layout.
                    updateView();
                }

                @Override
                public void onError(int i, NetResponse netResponse, Object o) {
                    updateView();
                }

                @Override
                public void onSystemError(int i, NetResponse netResponse, Object o) {
                    onError(i, netResponse, o);
                }
            });
        }

        // Page cursor: "0" for the first request, then the index of the last package good kept. If
        // a page added nothing new, the cursor stays the same and the next scroll asks for the
        // same page again. addInputGoodInfo2GoodLst clears packageGoods, which sends paging back
        // to "0".
        String page = "0";
        if (packageGoods != null  &&  packageGoods.size() != 0) {
            page = packageGoods.get(packageGoods.size()-1).index;
        }
        mGoodPackageBusiness.getGoodPackage(page);
    }

    private void fetchGoodFootPrint() {
        if (mGoodFootPrintBusiness == null) {
            mGoodFootPrintBusiness = new GoodFootPrintBusiness(new INetworkListener() {
                // The package request is issued before the footprint items are merged; each
                // response dedups against whatever mGoodList holds when it arrives.
                @Override
                public void onSuccess(int id, NetResponse netResponse, NetBaseOutDo netBaseOutDo, Object o) {
                    // 请求商品库数据
                    fetchGoodPackage();

                    if (netBaseOutDo != null) {
                        // The cast relies on the footprint business handing back a
                        // GoodFootPrintResponse.
                        GoodFootPrintResponse response = (GoodFootPrintResponse) netBaseOutDo;
                        GoodFootPrintResponseData responseData = response.getData();
                        if (responseData != null  &&  responseData.result != null  &&  responseData.result.size() > 0) {
                            for (int i = 0; i < responseData.result.size(); i++) {
                                // Groups are merged in order; the 12-item cap counts the whole
                                // list, so later groups may add nothing.
                                ArrayList<GoodFootPrintItem> temp = responseData.result.get(i).dataList;
                                addFootprintItemToGoodList(temp);
                            }
                        }
                    }

                    updateView();
                }

                @Override
                public void onError(int i, NetResponse netResponse, Object o) {
                    // 请求商品库数据
                    fetchGoodPackage();
                    updateView();
                }

                @Override
                public void onSystemError(int i, NetResponse netResponse, Object o) {

                    // onError already calls fetchGoodPackage, so this path issues the package
                    // request twice.
                    onError(i, netResponse, o);

                    // 请求商品库数据
                    fetchGoodPackage();
                }
            });
        }

        // Without video info or a broadcaster no request is sent, so neither callback runs, no
        // package fetch is triggered and updateView is not called.
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null || videoInfo.broadCaster == null) {
            return;
        }

        mGoodFootPrintBusiness.getFootPrint(videoInfo.broadCaster.accountId);
    }

    // 发起请求商品库和足迹数据之后，在这里更新
    public void updateView() {
        // The source good alone counts as content, so the grid shows instead of the empty layout.
        if (mGoodList != null && mGoodList.size() > 0) {

            showEmptyLayout(false);
            mGoodListAdapter.notifyDataSetChanged();
        } else {
            showEmptyLayout(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        TBLiveEventCenter.getInstance().unregisterObserver(this);
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTime = System.currentTimeMillis();

    }

    @Override
    public void onResume() {
        super.onResume();
        // 120000 ms is two minutes. A longer stop marks the list stale and resets package paging;
        // the list itself is rebuilt on the next input_show.
        if (stopTime > 0  &&  System.currentTimeMillis() - stopTime > 120000) {
            stopTime = 0;
            needRefreshTag = true;
            tagNeedRefresh();
        }
    }

    /**
     * Clears both lists and seeds mGoodList with the room's source good, if any, whose numeric
     * itemId becomes a string id, e.g. 12345 becomes "12345". It does not notify the adapter; the
     * fetch callbacks do that through updateView.
     */
    private void addInputGoodInfo2GoodLst() {
        if (mGoodList == null) {
            return;
        }
        mGoodList.clear();
        packageGoods.clear();
        if (TBLiveGlobals.getVideoInfo() != null && TBLiveGlobals.getVideoInfo().sourceGood != null){
            LiveItem sourceGood = TBLiveGlobals.getVideoInfo().sourceGood;
            GoodSelectItem goodItem = new GoodSelectItem();
            goodItem.isSelected = false;
            goodItem.title = sourceGood.itemName;
            goodItem.url = sourceGood.itemUrl;
            goodItem.price = sourceGood.itemPrice;
            goodItem.picture = sourceGood.itemPic;

            goodItem.id = Long.toString(sourceGood.itemId);
            mGoodList.add(goodItem);
        }
    }

    // tag更新商品库，重置商品库请求
    private void tagNeedRefresh() {
        // Only the business object is reset; it keeps the liveId it was created with.
        if (mGoodPackageBusiness  !=  null) {
            mGoodPackageBusiness.clear();
        }
    }

    /**
     * Every entry with a matching id is marked selected and posted; the flag is never reset here.
     */
    private void setSpecifiedGoodSelected(String id) {
        if (mGoodList  == null || TextUtils.isEmpty(id)) {
            return;
        }

        for (int i = 0; i < mGoodList .size(); i++) {
            GoodSelectItem goodSelectItem = mGoodList.get(i);
            if (goodSelectItem != null && id.equals(goodSelectItem.id)) {
                goodSelectItem.isSelected = true;
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.good_select", goodSelectItem);
            }
        }
    }

    /**
     * Posts the given item as is, without looking it up in the list or marking it selected.
     */
    private void setSpecifiedGoodSelected(GoodSelectItem item) {
        if (item == null) {
            return;
        }
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.good_select", item);
    }

    @Override
    public void onEvent(String event, Object object) {

        if ("com.taobao.taolive.room.input_show".equals(event)) {
            // The rebuild order is source good, then footprint, then package goods. The flag is
            // cleared right away, before either request returns.
            if (mGoodList.size() == 0 || needRefreshTag) {
                //加载输入框商品
                addInputGoodInfo2GoodLst();
                // 加载足迹
                fetchGoodFootPrint();
                needRefreshTag = false;
            }

            // The payload must be a HashMap. A full item (itemId, itemPic and itemPrice keys) is
            // built and posted directly; otherwise the lowercase "itemid" key is looked up in the
            // current list. Right after a rebuild the list holds only the source good at that
            // point.
            if (object != null) {
                HashMap map = (HashMap) object;

                if (map.containsKey("itemId") && map.containsKey("itemPic") && map.containsKey("itemPrice")) {
                    GoodSelectItem item = new GoodSelectItem();
                    item.title = (String) map.get("itemName");
                    item.id = (String) map.get("itemId");
                    item.picture = (String) map.get("itemPic");
                    item.url = (String) map.get("itemUrl");
                    try {
                        // An unparseable price leaves the item's default price.
                        item.price = Float.parseFloat((String) map.get("itemPrice"));
                    }catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    setSpecifiedGoodSelected(item);
                }else if (map.containsKey("itemid")) {
                    String itemId = (String) map.get("itemid");
                    if (!TextUtils.isEmpty(itemId)) {
                        setSpecifiedGoodSelected(itemId);
                    }
                }
            }
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[] {
                "com.taobao.taolive.room.input_show",
        };
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Hides the panel, then posts show_goodspackage and input_hide in that order.
        if (id == R.id.byq) {
            hide();
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_goodspackage");
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.input_hide");
        }else if (id == R.id.bkv) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof GoodSelectItem) {
                GoodSelectItem item = (GoodSelectItem) tag;
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.good_select", item);
            }
            hide();
        }
    }

    /**
     * True for any non-empty list, including one that holds only the source good.
     */
    public boolean hasFootPrint() {
        if (mGoodList == null  || mGoodList.size() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * Does nothing until onCreateView has found both views.
     */
    private void showEmptyLayout(boolean isShow) {
        if (mGoodSelectList != null && emptyLayout != null) {
            if (isShow) {
                emptyLayout.setVisibility(View.VISIBLE);
                mGoodSelectList.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                mGoodSelectList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void show() {
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);

            // The show is tracked only when the panel actually exists.
            showPointBury();
        }
    }

    @Override
    public void hide() {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
    }

    private void showPointBury() {
        TrackUtils.trackShow("Show-Ask_GoodList", null);
    }

    /**
     * A navigation bar is inferred when the device reports neither a permanent menu key nor a back
     * key; the non-short-circuit & evaluates both checks.
     */
    public static boolean checkDeviceHasNavigationBar(Context activity) {
        boolean hasNavigationBar = false;
        boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (!hasMenuKey & !hasBackKey) {
            hasNavigationBar = true;
        }

        return hasNavigationBar;
    }

    /**
     * Reads the platform navigation_bar_height dimen by name; returns 0 when no bar is inferred or
     * the resource is not found.
     */
    public static int getNavigationBarHeight(Context activity) {
        int navigationBarHeight = 0;
        if (checkDeviceHasNavigationBar(activity)) {
            Resources rs = activity.getResources();
            int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                navigationBarHeight = rs.getDimensionPixelSize(id);
            }
        }

        return navigationBarHeight;
    }

    @Override
    public void onMessageReceived(int messageType, Object msg) {
        // Marks the list stale and resets package paging; the displayed list stays until the next
        // input_show rebuilds it.
        if (messageType == 1009) {
            //更新商品库
            needRefreshTag = true;
            tagNeedRefresh();
        }
    }

    /**
     * Adds 4.5dp on the left and right of every cell, so neighbours sit 9dp apart, with no
     * vertical spacing. At density 2.0 this is 9 px per side, and the int cast truncates
     * fractional pixels.
     */
    public class GoodSelectDecoration extends RecyclerView.ItemDecoration {
        public int offset;
        public GoodSelectDecoration(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, metrics);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.set(offset, 0, offset, 0);
        }
    }
}
