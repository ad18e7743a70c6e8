/*
 * Shows the live room's product list popup. On first show it picks one of three kinds: a multi-tab
 * Weex popup, a single Weex popup loaded from a URL, or a native popup filled by a network request
 * and by pushed share-goods messages. Room events and engine messages open, hide or release the
 * popup, or forward data to it. A Weex render failure sets a flag that stays set, tears the popup
 * down and rebuilds it natively, showing it again if it was visible. A released popup is rebuilt
 * lazily by the next show().
 */
package com.taobao.taolive.room.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.gardelix.adapter.GardeLixAdapters;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.detail.ItemListResponse;
import com.taobao.taolive.room.business.detail.NewLiveDetailBusiness;
import com.taobao.taolive.room.perfomence.PerformanceMonitor;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.service.TBLiveTaoKeWatcher;
import com.taobao.taolive.room.ui.view.BaseGoodsPackagePopupWindow;
import com.taobao.taolive.room.ui.view.GoodsPackagePopupWindow;
import com.taobao.taolive.room.ui.weex.ITBLiveRenderListener;
import com.taobao.taolive.room.ui.weex.WeexGoodsPackagePopNew;
import com.taobao.taolive.room.ui.weex.multitabweexcontainer.MultiTabWeexPopupWindow;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.ShareGoodsListMessage;
import com.taobao.taolive.sdk.utils.MsgUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodListFrame extends BaseFrame implements IEventObserver, ITBLiveRenderListener, TBMessageProvider.IMessageListener {
    /**
     * Request code passed to ActionUtils.addToCart when the add-cart button in the native popup is
     * tapped.
     */
    public static final int ADD_CART_REQUEST_CODE = 10000;
    public Activity mContext;
    /**
     * Item groups from the latest successful list fetch. hasGoodIndex scans them so that pushed
     * goods whose group is already present are not added twice. Null until a fetch succeeds.
     */
    public List<ItemListResponse.ItemGroup> mItemGroupList;
    private String mLiveId;
    private String mPopWindowUrl;
    public BaseGoodsPackagePopupWindow mGoodsPackagePopupWindow;
    /**
     * Set only by renderError and never cleared, so after one Weex failure every rebuild takes the
     * native branch.
     */
    private boolean mbWeexFailed = false;
    /**
     * Listener for pushed goods, created and registered only in the native branch. It is kept so
     * that destroyGoodListPopup and the 1039 handler can unregister it.
     */
    private TBMessageProvider.IMessageListener mMessageListener;
    public static String DEFAULT_TAB_STYPLE = "default";
    public static String MULTI_TAB_STYPLE = "multiTab";
    public PerformanceMonitor mPerformanceMonitor;

    public GoodListFrame(Activity context, String liveId, boolean landscape, String popWindowUrl) {
        super(context, landscape);
        mContext = context;
        mLiveId = liveId;
        mLandscape = landscape;
        mPopWindowUrl = popWindowUrl;
        // Both registrations are undone in onDestroy. The frame itself receives only message types
        // 1004, 1039 and 1056; pushed goods types go to mMessageListener instead.
        TBLiveEventCenter.getInstance().registerObserver(this);
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                //当type==1056时，启动评论异步答题
                return type == 1004 ||
                        type == 1039 ||
                        type == 1056;
            }
        });
        mPerformanceMonitor = new PerformanceMonitor();
    }

    /**
     * Builds mGoodsPackagePopupWindow for the current config, and callers only call it while the
     * field is null. Branch order matters. Multi-tab needs video info with itemListType
     * "multiTab", the Weex switch on and no earlier failure. The single Weex popup needs only the
     * switch and the flag, and anything else goes native. For example, with the switch on,
     * mbWeexFailed false and itemListType "default", the single Weex branch is taken.
     */
    private void initGoodListPopup() {
        //能拿到videoInfo 且 返回的是一个多tab的样式
        if (TBLiveGlobals.getVideoInfo() != null && MULTI_TAB_STYPLE.equals(TBLiveGlobals.getVideoInfo().itemListType) && TaoLiveConfig.useWeexItemList() && !mbWeexFailed) {
            if (mLandscape) {
                mGoodsPackagePopupWindow = new MultiTabWeexPopupWindow(mContext, GardeLixAdapters.getResourceGetter().getLandDialogTheme(), true);
            } else {
                mGoodsPackagePopupWindow = new MultiTabWeexPopupWindow(mContext);
            }
        } else if (TaoLiveConfig.useWeexItemList() && !mbWeexFailed) {
            // An empty URL counts as a render failure. renderError marks Weex as failed and
            // re-enters this method, which builds the native popup and its dismiss listener, so
            // this call returns at once.
            if (TextUtils.isEmpty(mPopWindowUrl)) {
                renderError("", "URL IS NULL");
                return;
            }
            HashMap<String, String> options = new HashMap<>();
            options.put("liveId", mLiveId);
            if (mLandscape) {
                mGoodsPackagePopupWindow = new WeexGoodsPackagePopNew(mContext,
                        GardeLixAdapters.getResourceGetter().getLandDialogTheme(), true);
            } else {
                mGoodsPackagePopupWindow = new WeexGoodsPackagePopNew(mContext);
            }
            ((WeexGoodsPackagePopNew) mGoodsPackagePopupWindow).createWeexComponent(mPopWindowUrl, !mLandscape, options);
            ((WeexGoodsPackagePopNew) mGoodsPackagePopupWindow).registerITBLiveWeexRenderListener(this);
        } else {
            if (mLandscape) {
                mGoodsPackagePopupWindow = new GoodsPackagePopupWindow(mContext, R.style.vy, true);
            } else {
                mGoodsPackagePopupWindow = new GoodsPackagePopupWindow(mContext);
            }
            ((GoodsPackagePopupWindow) mGoodsPackagePopupWindow).setGoodsPackageClickListener(new GoodsPackagePopupWindow.IGoodsPackageListener() {
                @Override
                public void onItemClick(LiveItem liveItem) {
                    // Tags the item URL with the list scene: "replay_goodsList" when status is 1
                    // and "live_goodsList" for any other status. Without video info the URL is
                    // left unchanged.
                    VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                    if (videoInfo != null) {
                        if (videoInfo.status == 1) {
                            liveItem.itemUrl = TBLiveTaoKeWatcher.appendBizScene(liveItem.itemUrl, "replay_goodsList");
                        } else {
                            liveItem.itemUrl = TBLiveTaoKeWatcher.appendBizScene(liveItem.itemUrl, "live_goodsList");
                        }
                    }
                    ActionUtils.goToCommonDetail(mContext, liveItem, "detail");
                }

                @Override
                public void onAddCartClick(View v, LiveItem liveItem) {
                    ActionUtils.addToCart(mContext, ADD_CART_REQUEST_CODE, liveItem);
                }

            });

            // The result arrives in ProductListNetworkListener, which fills mItemGroupList and the
            // popup. Without video info or a broadcaster no request is made, and the list grows
            // only from pushed messages.
            NewLiveDetailBusiness newLiveDetailBusiness = new NewLiveDetailBusiness(new ProductListNetworkListener());
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null && videoInfo.broadCaster != null) {
                newLiveDetailBusiness.getItemList(mLiveId, videoInfo.broadCaster.accountId, "2");
            }

            mMessageListener = new TBMessageProvider.IMessageListener() {
                @Override
                public void onMessageReceived(int type, Object msg) {
                    if (type == 1009 || type == 1032) {
                        ShareGoodsListMessage shareGoodsListMessage = (ShareGoodsListMessage) msg;
                        if (mGoodsPackagePopupWindow != null && shareGoodsListMessage != null && shareGoodsListMessage.goodsList != null) {
                            // A pushed group whose goodsIndex matches a fetched group is dropped
                            // whole. Before the fetch returns, mItemGroupList is null, so nothing
                            // is dropped.
                            if (hasGoodIndex(shareGoodsListMessage.goodsIndex)) {
                                return;
                            }
                            for (int i = 0; i < shareGoodsListMessage.goodsList.length; i++) {
                                // Entries flagged isDuplicate "true" are skipped one at a time,
                                // and each kept entry takes the message's goodsIndex.
                                if (!"true".equals(shareGoodsListMessage.goodsList[i].isDuplicate)) {
                                    LiveItem liveItem = MsgUtil.parseLiveItem(shareGoodsListMessage.goodsList[i]);
                                    liveItem.goodsIndex = shareGoodsListMessage.goodsIndex;
                                    mGoodsPackagePopupWindow.addProduct(liveItem);
                                }

                            }

                        }
                    }
                }
            };

            TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
                @Override
                public boolean filter(int type) {
                    return type == 1009 || type == 1032;
                }
            });
        }
        // Runs for all three popup kinds. It tells the popup it is no longer visible and cancels
        // the open-timing measurement started in show().
        mGoodsPackagePopupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mGoodsPackagePopupWindow != null) {
                    mGoodsPackagePopupWindow.onInvisible();
                }
                if (mPerformanceMonitor != null) {
                    mPerformanceMonitor.cancel();
                }

                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo != null && videoInfo.status == 4) {

                }
            }
        });
    }

    @Override
    public void onCreateView(ViewStub viewStub) {

    }

    @Override
    public void show() {
        super.show();

        // Timing starts before a lazy build, so the cost of building the popup falls inside the
        // "kOpenCommodityList" measurement.
        if (mPerformanceMonitor != null) {
            mPerformanceMonitor.start("kOpenCommodityList", mPopWindowUrl);
        }
        if (mGoodsPackagePopupWindow == null) {
            initGoodListPopup();
        }
        if (mGoodsPackagePopupWindow != null) {
            mGoodsPackagePopupWindow.showPackage();
        }
        TrackUtils.trackBtn("Goodslist", null);
    }

    @Override
    public void hide() {
        super.hide();
        // Only a visible popup is hidden, so this does nothing when the list was never opened or
        // has been released.
        if (mGoodsPackagePopupWindow != null && mGoodsPackagePopupWindow.isShowing()) {
            mGoodsPackagePopupWindow.hide();
            mGoodsPackagePopupWindow.onInvisible();
        }
    }

    @Override
    public void onDestroy() {
        // Releasing the popup also unregisters mMessageListener; the frame's own registrations are
        // removed after it.
        destroyGoodListPopup();
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }

    /**
     * Each step checks for null, so repeated calls, such as renderError followed by onDestroy, do
     * no extra work.
     */
    private void destroyGoodListPopup() {
        if (mGoodsPackagePopupWindow != null) {
            mGoodsPackagePopupWindow.dismiss();
            mGoodsPackagePopupWindow.destroy();
            mGoodsPackagePopupWindow = null;
        }
        if (mMessageListener != null) {
            TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
            mMessageListener = null;
        }
        if (mPerformanceMonitor != null) {
            mPerformanceMonitor.cancel();
        }
    }

    @Override
    public void renderSuccess(View view) {
        if (TLiveAdapter.getInstance().getAppMonitor() != null) {
            TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", "weex_render_good_list");
        }
    }

    @Override
    public void renderError(String errCode, String msg) {
        if (TLiveAdapter.getInstance().getAppMonitor() != null) {
            TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", "weex_render_good_list", null, msg);
        }
        mbWeexFailed = true;
        // Visibility is read before teardown because destroyGoodListPopup nulls the field. If the
        // failure happens during the first show(), the field is still null and wasShowing is
        // false, so show() itself displays the rebuilt popup.
        boolean wasShowing = mGoodsPackagePopupWindow != null && mGoodsPackagePopupWindow.isShowing();
        destroyGoodListPopup();
        // With mbWeexFailed now true, both Weex branches are skipped and the native popup is
        // built.
        initGoodListPopup();
        if (wasShowing && mGoodsPackagePopupWindow != null) {
            mGoodsPackagePopupWindow.showPackage();
        }
    }

    /**
     * Handles the native item-list request. Errors are ignored, which leaves the popup holding
     * only pushed goods.
     */
    public class ProductListNetworkListener implements INetworkListener {

        @Override
        public void onSuccess(int requestType, NetResponse response, NetBaseOutDo baseOutDo, Object ext) {
            ItemListResponse itemListResponse = (ItemListResponse) baseOutDo;
            ItemListResponse.ItemListData itemListData = itemListResponse.getData();
            if (itemListData != null) {
                // Stored even when empty, so hasGoodIndex follows the latest response.
                mItemGroupList = itemListData.itemList;
                if (mItemGroupList != null && mItemGroupList.size() > 0) {
                    ArrayList<LiveItem> productList = new ArrayList<LiveItem>();
                    for (ItemListResponse.ItemGroup itemGroup : mItemGroupList) {
                        if (itemGroup.goodsList != null) {
                            for (LiveItem liveItem : itemGroup.goodsList) {
                                // Each item is stamped with its group's index before the groups
                                // are flattened. For example, group 1 with two items and group 2
                                // with one item give a three-item list indexed 1, 1, 2.
                                liveItem.goodsIndex = itemGroup.goodsIndex;
                            }
                            productList.addAll(itemGroup.goodsList);
                        }
                    }
                    // The cast holds because this listener is only created in the native branch.
                    if (mGoodsPackagePopupWindow != null) {
                        ((GoodsPackagePopupWindow) mGoodsPackagePopupWindow).addProductList(productList);
                    }
                }
            }
        }

        @Override
        public void onError(int requestType, NetResponse response, Object ext) {

        }

        @Override
        public void onSystemError(int requestType, NetResponse response, Object ext) {

        }
    }

    @Override
    public String[] observeEvents() {
        return new String[]{"com.taobao.taolive.room.show_goodspackage",
                "com.taobao.taolive.room.million_common_qacard_will_appear",
                "com.taobao.taolive.room.show_goodspackage_dismiss"
        };
    }

    @Override
    public void onEvent(String event, Object object) {
        // Opening goes through show(), which builds the popup on first use.
        if ("com.taobao.taolive.room.show_goodspackage".equals(event)) {
            show();
        } else if ("com.taobao.taolive.room.million_common_qacard_will_appear".equals(event) || "com.taobao.taolive.room.show_goodspackage_dismiss".equals(event)) {
            //答题卡将出现或收到关闭商品列表事件时，弹层直接关闭
            hide();
        }
    }

    @Override
    public void onMessageReceived(int i, Object o) {
        // Type 1004 only hides the popup; the popup object stays for the next show.
        if (i == 1004) {
            hide();
        } else if (i == 1039) {
            // The popup and mMessageListener are released. The next show()
            // rebuilds the popup from the current config and mbWeexFailed.
            if (mGoodsPackagePopupWindow != null) {
                mGoodsPackagePopupWindow.dismiss();
                mGoodsPackagePopupWindow.destroy();
                mGoodsPackagePopupWindow = null;
            }
            if (mMessageListener != null) {
                TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
                mMessageListener = null;
            }
        } else if (i == 1056) {
            //如果Weex化的话就把这个事件传给Weex来处理，如果本生的话就丢弃
            if (mGoodsPackagePopupWindow instanceof WeexGoodsPackagePopNew) {
                // The payload is parsed as a JSON string and wrapped with a fixed type, then
                // passed to the Weex page as a global event.
                Map<String, Object> params = new ArrayMap<String, Object>();
                params.put("data", JSONObject.parseObject((String) o));
                params.put("type", "customerLiveStartOrStopAnswer");
                ((WeexGoodsPackagePopNew) mGoodsPackagePopupWindow).fireGlobalEvent("TBLiveWeex.Event.message", params);
            }
        }
    }

    /**
     * Linear scan of the fetched groups by goodsIndex. It returns false when no list has been
     * fetched yet.
     */
    public boolean hasGoodIndex(int goodIndex) {
        if (mItemGroupList != null) {
            for (int i = 0; i < mItemGroupList.size(); i++) {
                if (mItemGroupList.get(i).goodsIndex == goodIndex) {
                    return true;
                }
            }
        }
        return false;
    }
}
