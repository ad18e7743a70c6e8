/*
 * Runs the product-list panel of a live room. It builds one of three popup views for the list,
 * shows and hides it behind a tappable cover, and reacts to room events and pushed live messages.
 * The popup is built lazily, either by a pre-build 3000 ms after construction or by the first
 * show(). It is a multi-tab weex view, a single weex view loaded from the given URL, or a native
 * view fed by a list request and by pushed share messages. mGoodsPackagePopupView is shared by
 * every callback and is null-checked before most uses. mItemGroupList, filled by the network
 * listener, lets hasGoodIndex skip pushed groups already loaded.
 */
package com.taobao.taolive.room.ui.weex;

import telnenor.com.unwbase.UNWManager;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.business.detail.ItemListResponse;
import com.taobao.taolive.room.business.detail.NewLiveDetailBusiness;
import com.taobao.taolive.room.perfomence.PerformanceMonitor;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.service.TBLiveTaoKeWatcher;
import com.taobao.taolive.room.ui.view.BaseGoodsPackagePopupView;
import com.taobao.taolive.room.ui.view.BasePopupView;
import com.taobao.taolive.room.ui.view.GoodsPackagePopupView;
import com.taobao.taolive.room.ui.weex.multitabweexcontainer.MultiTabWeexPopupView;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.room.utils.UriUtils;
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

/**
 * Serves as room event observer, weex render listener and live message listener; the constructor
 * registers the first and last, while the render listener is attached only when a single weex
 * popup is built.
 */
public class WXGoodsListFrame extends BaseFrame implements IEventObserver, ITBLiveRenderListener, TBMessageProvider.IMessageListener {
    /**
     * When non-null, each method checks this field first, hands its arguments to ipc$dispatch with
     * a signature string, and returns that result instead of running its own body; the anonymous
     * listeners below read this same field, while ProductListNetworkListener declares its own.
     */
    public static transient volatile IpChange $ipChange;

    public static String DEFAULT_TAB_STYPLE = "default";
    /**
     * Compared against VideoInfo.itemListType; a match selects the multi-tab weex popup when weex
     * lists are enabled.
     */
    public static String MULTI_TAB_STYPLE = "multiTab";
    /**
     * Passed to ActionUtils.addToCart from the native popup, so the add-to-cart result comes back
     * under this request code.
     */
    public static final int ADD_CART_REQUEST_CODE = 10000;
    /**
     * Item groups from the last successful native list request; while null, hasGoodIndex returns
     * false and every pushed group is added.
     */
    public List<ItemListResponse.ItemGroup> mItemGroupList;
    /**
     * Set true only by the delayed pre-build after it creates the popup.
     */
    public boolean mPreRender;
    /**
     * Created in the constructor; onDestroy clears all its callbacks so a pending pre-build cannot
     * run after teardown.
     */
    private Handler mHandler;
    public Activity mContext;
    private String mLiveId;
    /**
     * Null before the first build and again after destroyGoodListPopup or message 1039; show()
     * rebuilds it when null.
     */
    public BaseGoodsPackagePopupView mGoodsPackagePopupView;
    /**
     * Supplied by onCreateView(ViewGroup); set to GONE whenever the list is hidden or rebuilt.
     */
    private ViewGroup mGoodsListContainer;
    /**
     * Created only in the native branch and kept so destroyGoodListPopup and message 1039 can
     * unregister it.
     */
    private TBMessageProvider.IMessageListener mMessageListener;
    private View mCover; //商品列表的遮罩
    /**
     * Rewritten in place by UriUtils.AddShareItemId when a single weex popup is built, and
     * reported to PerformanceMonitor.start on every show().
     */
    private String mPopWindowUrl;
    public PerformanceMonitor mPerformanceMonitor; //主要用来看商品列表页的加载情况
    /**
     * While true, initGoodListPopup skips both weex branches and builds the native popup.
     */
    private boolean mbWeexFailed = false; //weex商品列表是否加载失败

    /**
     * Registers with the event center and the video engine first, so show/hide events and messages
     * arrive at once; the popup itself waits for the pre-build or the first show().
     */
    public WXGoodsListFrame(Activity context, String liveId, boolean isLandscape, String weexUrl, View cover) {
        super(context, isLandscape);
        this.mContext = context;
        this.mLiveId = liveId;
        this.mLandscape = isLandscape;
        this.mPopWindowUrl = weexUrl;
        TBLiveEventCenter.getInstance().registerObserver(this);
        //注册消息回调
        TBLiveVideoEngine.getInstance().registerMessageListener(this, new MessageTypeFilter() {
            @Override
            public boolean filter(int type) {
                boolean flag = false;
                IpChange ipChange$iv = $ipChange;
                if (ipChange$iv instanceof IpChange) {
                    Boolean bool = (Boolean) ipChange$iv.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(type)});
                    return bool.booleanValue();
                }
                if (1004 == type || 1039 == type || 1056 == type) {
                    flag = true;
                }
                return flag;
            }
        });

        // The cover is optional; when present, a tap on it hides the list.
        mCover = cover;
        if (mCover != null) {
            mCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IpChange ipChange$iv = $ipChange;
                    if (ipChange$iv instanceof IpChange) {
                        ipChange$iv.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    hide();
                }
            });
        }

        mPerformanceMonitor = new PerformanceMonitor();
        mHandler = new Handler();
        // The null check keeps a popup that an earlier show() has already built from being
        // replaced when this fires 3 s after construction.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange$iv = $ipChange;
                if (ipChange$iv instanceof IpChange) {
                    ipChange$iv.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                //预加载
                if (mGoodsPackagePopupView == null) {
                    initGoodListPopup();
                    mPreRender = true;
                }
            }
        }, 3000);
    }

    @Override
    public void onCreateView(ViewStub stub) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, stub});
        }
    }

    /**
     * Must run before initGoodListPopup or show(), since both dereference the stored container.
     */
    public void onCreateView(ViewGroup container) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("onCreateView.(Landroid/view/ViewGroup;)V", new Object[]{this, container});
            return;
        }
        mGoodsListContainer = container;
    }

    /**
     * Picks the popup kind in order. With itemListType "multiTab", useWeexItemList true and
     * mbWeexFailed false, it builds MultiTabWeexPopupView. With itemListType "default" and the
     * same flags, it builds WeexGoodsPackagePopView from mPopWindowUrl. With useWeexItemList
     * false, it builds the native view.
     */
    public void initGoodListPopup() {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("initGoodListPopup.()V", new Object[]{this});
            return;
        }
        // Clears any views left by an earlier popup so a rebuild does not stack on top of them.
        mGoodsListContainer.removeAllViews(); //先移除view
        mGoodsListContainer.setVisibility(View.GONE);

        if (TBLiveGlobals.getVideoInfo() != null && MULTI_TAB_STYPLE.equals(TBLiveGlobals.getVideoInfo().itemListType) && TaoLiveConfig.useWeexItemList() && !mbWeexFailed) { //使用双列表
            if (mLandscape) {
                mGoodsPackagePopupView = new MultiTabWeexPopupView(mContext, mGoodsListContainer, true);
            } else {
                mGoodsPackagePopupView = new MultiTabWeexPopupView(mContext, mGoodsListContainer);
            }
        } else if (TaoLiveConfig.useWeexItemList() && !mbWeexFailed) { //使用weex商品列表页
            // With an empty URL the failure is reported through renderError and the method returns
            // with the popup still null, so show() skips showPackage and a later show() tries
            // again; the dismiss listener is not set in this case.
            if (TextUtils.isEmpty(mPopWindowUrl)) {
                renderError("", "URL IS NULL");
                return;
            }

            mPopWindowUrl = UriUtils.AddShareItemId(this.mContext, this.mPopWindowUrl);
            Log.i("WXGoodsListFrame", "url:" + mPopWindowUrl);
            // liveId is the only parameter handed to the weex component.
            Map<String, String> params = new HashMap<>();
            params.put("liveId", mLiveId);
            if (mLandscape) {
                mGoodsPackagePopupView = new WeexGoodsPackagePopView(mContext, mGoodsListContainer, true);
            } else {
                mGoodsPackagePopupView = new WeexGoodsPackagePopView(mContext, mGoodsListContainer);
            }
            ((WeexGoodsPackagePopView) mGoodsPackagePopupView).createWeexComponent(mPopWindowUrl, !mLandscape, params);
            ((WeexGoodsPackagePopView) mGoodsPackagePopupView).registerITBLiveWeexRenderListener(this);
        } else { //使用na页面
            // Logs the fallback to the native list before building it.
            UNWManager.getInstance().getLogger().error("live", "goodListNa", "weex降级到Na");
            if (mLandscape) {
                mGoodsPackagePopupView = new GoodsPackagePopupView(mContext, mGoodsListContainer, true);
            } else {
                mGoodsPackagePopupView = new GoodsPackagePopupView(mContext, mGoodsListContainer);
            }

            ((GoodsPackagePopupView) mGoodsPackagePopupView).setGoodsPackageClickListener(new GoodsPackagePopupView.IGoodsPackageListener() {
                @Override
                public void onItemClick(LiveItem liveItem) {
                    IpChange ipChange$iv = $ipChange;
                    if (ipChange$iv instanceof IpChange) {
                        ipChange$iv.ipc$dispatch("onItemClick.(Lcom/taobao/taolive/sdk/model/common/LiveItem;)V", new Object[]{this, liveItem});
                        return;
                    }

                    // The item URL gets a scene tag: status 1 appends "replay_goodsList", any
                    // other status "live_goodsList", and a null VideoInfo leaves the URL
                    // unchanged.
                    VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                    if (videoInfo != null) {
                        if (videoInfo.status == 1) { //回放
                            liveItem.itemUrl = TBLiveTaoKeWatcher.appendBizScene(liveItem.itemUrl, "replay_goodsList");
                        } else { //直播
                            liveItem.itemUrl = TBLiveTaoKeWatcher.appendBizScene(liveItem.itemUrl, "live_goodsList");
                        }
                    }

                    ActionUtils.goToCommonDetail(mContext, liveItem, "detail");
                }

                @Override
                public void onAddCartClick(View addCartView, LiveItem liveItem) {
                    IpChange ipChange$iv = $ipChange;
                    if (ipChange$iv instanceof IpChange) {
                        ipChange$iv.ipc$dispatch("onAddCartClick.(Landroid/view/View;Lcom/taobao/taolive/sdk/model/common/LiveItem;)V", new Object[]{this, addCartView, liveItem});
                        return;
                    }
                    ActionUtils.addToCart(mContext, ADD_CART_REQUEST_CODE, liveItem);
                }
            });
            // The request is sent only when VideoInfo and its broadCaster exist; otherwise the
            // native list holds only pushed items. Results arrive in ProductListNetworkListener.
            NewLiveDetailBusiness business = new NewLiveDetailBusiness(new ProductListNetworkListener());
            VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
            if (videoInfo != null && videoInfo.broadCaster != null) {
                business.getItemList(mLiveId, videoInfo.broadCaster.accountId, "2"); //获取商品列表数据
            }

            // Adds pushed share goods to the list. Example: a message with goodsIndex 5 carries
            // three goods and the second has isDuplicate "true". If no loaded group has index 5,
            // two items are added, each tagged 5. If group 5 is already loaded, none are added.
            mMessageListener = new TBMessageProvider.IMessageListener() {
                @Override
                public void onMessageReceived(int type, Object data) {
                    IpChange ipChange$iv = $ipChange;
                    if (ipChange$iv instanceof IpChange) {
                        ipChange$iv.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, new Integer(type), data});
                        return;
                    }
                    if (type == 1009 || type == 1032) {
                        // The filter below admits only types 1009 and 1032, and this cast relies
                        // on them carrying a ShareGoodsListMessage.
                        ShareGoodsListMessage shareGoodsListMessage = (ShareGoodsListMessage) data;
                        if (mGoodsPackagePopupView != null && shareGoodsListMessage != null && shareGoodsListMessage.goodsList != null) {
                            if (!hasGoodIndex(shareGoodsListMessage.goodsIndex)) { //列表中还没有
                                for (int i = 0; i < shareGoodsListMessage.goodsList.length; i++) {
                                    if (!"true".equals(shareGoodsListMessage.goodsList[i].isDuplicate)) {
                                        LiveItem liveItem = MsgUtil.parseLiveItem(shareGoodsListMessage.goodsList[i]);
                                        liveItem.goodsIndex = shareGoodsListMessage.goodsIndex;
                                        mGoodsPackagePopupView.addProduct(liveItem);
                                    }
                                }
                            }
                        }
                    }
                }
            };

            TBLiveVideoEngine.getInstance().registerMessageListener(mMessageListener, new MessageTypeFilter() {
                @Override
                public boolean filter(int type) {
                    IpChange ipChange$iv = $ipChange;
                    if (ipChange$iv instanceof IpChange) {
                        Boolean bool = (Boolean) ipChange$iv.ipc$dispatch("filter.(I)Z", new Object[]{this, new Integer(type)});
                        return bool.booleanValue();
                    }

                    return 1009 == type || 1032 == type;
                }
            });
        }

        // Set on whichever popup was built. Dismissal fires the invisible callback and stops the
        // load measurement, the same as hide() does.
        mGoodsPackagePopupView.setOnDismissListener(new BasePopupView.OnDismissListener() {
            @Override
            public void onDismiss(View popView) {
                IpChange ipChange$iv = $ipChange;
                if (ipChange$iv instanceof IpChange) {
                    ipChange$iv.ipc$dispatch("onDismiss.(Landroid/view/View;)V", new Object[]{this, popView});
                    return;
                }
                if (mGoodsPackagePopupView != null) {
                    mGoodsPackagePopupView.onInvisible(); //触发非可见状态回调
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
    public void show() {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("show.()V", new Object[]{this});
            return;
        }
        super.show();

        if (mPerformanceMonitor != null) {
            mPerformanceMonitor.start("kOpenCommodityList", mPopWindowUrl);
        }

        mGoodsListContainer.setVisibility(View.VISIBLE);

        if (mGoodsPackagePopupView == null) {
            initGoodListPopup();
        }

        if (mGoodsPackagePopupView != null) {
            mGoodsPackagePopupView.showPackage();
        }

        if (mCover != null) {
            mCover.setVisibility(View.VISIBLE);
        }

        //商品列表曝光统计
        TrackUtils.trackBtn("Goodslist", null);

        // hide() posts false on this same event, so other room components can follow the list's
        // visibility.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.goods_list_showing", Boolean.valueOf(true));
    }


    @Override
    public void hide() {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("hide.()V", new Object[]{this});
            return;
        }
        super.hide();

        mGoodsListContainer.setVisibility(View.GONE);
        if (mGoodsPackagePopupView != null && mGoodsPackagePopupView.isShowing()) {
            mGoodsPackagePopupView.hide();
            mGoodsPackagePopupView.onInvisible(); //触发非可见状态回调
        }

        if (mCover != null) {
            mCover.setVisibility(View.GONE);
        }

        if (mPerformanceMonitor != null) {
            mPerformanceMonitor.cancel();
        }

        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.goods_list_showing", Boolean.valueOf(false));
    }


    @Override
    public void onDestroy() {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        destroyGoodListPopup();

        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }

    /**
     * Tears down the popup and its pushed-message listener only; the frame's own registrations
     * stay for onDestroy to remove.
     */
    private void destroyGoodListPopup() {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("destroyGoodListPopup.()V", new Object[]{this});
            return;
        }
        if (mGoodsPackagePopupView != null) {
            mGoodsPackagePopupView.dismiss();
            mGoodsPackagePopupView.destroy();
            mGoodsPackagePopupView = null;
        }

        if (mMessageListener != null) {
            TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
            mMessageListener = null;
        }

        if (mPerformanceMonitor != null) {
            mPerformanceMonitor.cancel();
        }

        if (mCover != null) {
            mCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void renderSuccess(View host) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("renderSuccess.(Landroid/view/View;)V", new Object[]{this, host});
            return;
        }

        if (TLiveAdapter.getInstance().getAppMonitor() != null) {
            TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", "weex_render_good_list");
        }
    }

    @Override
    public void renderError(String errCode, String msg) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("renderError.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errCode, msg});
            return;
        }

        if (TLiveAdapter.getInstance().getAppMonitor() != null) {
            TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", "weex_render_good_list", null, msg);
        }
    }

    @Override
    public void onMessageReceived(int type, Object data) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("onMessageReceived.(ILjava/lang/Object;)V", new Object[]{this, new Integer(type), data});
            return;
        }
        // 1004 only hides the list. 1039 tears down just the popup and keeps this frame's message
        // listener and observers, so the next show() rebuilds it. 1056 needs data to be a JSON object
        // string. It is passed to the weex page as a global message event.
        switch (type) {
            case 1004: {
                hide();
                break;
            }
            case 1039: {
                if (mGoodsPackagePopupView != null) {
                    mGoodsPackagePopupView.dismiss();
                    mGoodsPackagePopupView.destroy();
                    mGoodsPackagePopupView = null;
                }
                if (mMessageListener != null) {
                    TBLiveVideoEngine.getInstance().unRegisterMessageListener(mMessageListener);
                    mMessageListener = null;
                }
                break;
            }
            case 1056: { //转发给weex页面作为全局消息事件
                // Only the single weex popup receives this; multi-tab and native popups ignore the
                // message.
                if (mGoodsPackagePopupView instanceof WeexGoodsPackagePopView) {
                    Map<String, Object> param = new ArrayMap<>();
                    param.put("data", JSONObject.parseObject((String) data));
                    // The parsed object is wrapped with a fixed type name, so the weex page tells
                    // it apart by "type".
                    param.put("type", "customerLiveStartOrStopAnswer");
                    ((WeexGoodsPackagePopView) mGoodsPackagePopupView).fireGlobalEvent("TBLiveWeex.Event.message", param);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onEvent(String eventName, Object eventData) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            ipChange$iv.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, eventName, eventData});
            return;
        }
        if ("com.taobao.taolive.room.show_goodspackage".equals(eventName)) { //显示商品列表
            show();
        } else if ("com.taobao.taolive.room.million_common_qacard_will_appear".equals(eventName) || "com.taobao.taolive.room.show_goodspackage_dismiss".equals(eventName) || "com.taobao.taolive.room.hide_goods_list".equals(eventName)) {
            hide();
        }
    }

    @Override
    public String[] observeEvents() {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            return (String[]) ipChange$iv.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
        }
        return new String[]{"com.taobao.taolive.room.show_goodspackage", "com.taobao.taolive.room.million_common_qacard_will_appear", "com.taobao.taolive.room.show_goodspackage_dismiss", "com.taobao.taolive.room.hide_goods_list"};
    }

    /**
     * Scans the loaded groups one by one for a matching goodsIndex; returns false before any list
     * has loaded or when no group matches.
     */
    public boolean hasGoodIndex(int goodIndex) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            Boolean bool = (Boolean) ipChange$iv.ipc$dispatch("hasGoodIndex.(I)Z", new Object[]{this, new Integer(goodIndex)});
            return bool.booleanValue();
        }

        if (mItemGroupList != null) {
            for (ItemListResponse.ItemGroup itemGroup : mItemGroupList) {
                if (itemGroup.goodsIndex == goodIndex) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * An inner class, so it writes the frame's mItemGroupList and reads its current popup when the
     * response arrives.
     */
    public class ProductListNetworkListener implements INetworkListener {
        public transient static volatile IpChange $ipChange;

        @Override
        public void onSuccess(int requestType, NetResponse response, NetBaseOutDo data, Object accsContext) {
            IpChange ipChange$iv = $ipChange;
            if (ipChange$iv instanceof IpChange) {
                ipChange$iv.ipc$dispatch("onSuccess.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Lcom/taobao/taolive/sdk/adapter/network/NetBaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), response, data, accsContext});
                return;
            }
            // Assumes the response payload is an ItemListResponse.
            ItemListResponse.ItemListData itemListData = ((ItemListResponse) data).getData();
            if (itemListData != null) {
                // Stored even when empty, replacing any earlier groups; hasGoodIndex reads it from
                // then on.
                mItemGroupList = itemListData.itemList;
                if (mItemGroupList != null && mItemGroupList.size() > 0) {
                    ArrayList<LiveItem> goodsList = new ArrayList<>();
                    for (ItemListResponse.ItemGroup group : mItemGroupList) {
                        if (group.goodsList != null) {
                            for (LiveItem item : group.goodsList) {
                                // Each item takes its group's index. Example: group 1 with two
                                // items and group 2 with one item give a flat list of three items
                                // tagged 1, 1, 2.
                                item.goodsIndex = group.goodsIndex; //replace goodsIndex
                            }

                            goodsList.addAll(group.goodsList);
                        }
                    }

                    // If the popup was destroyed before the response arrived, the items are
                    // dropped but mItemGroupList stays set.
                    if (mGoodsPackagePopupView != null) {
                        ((GoodsPackagePopupView) mGoodsPackagePopupView).addProductList(goodsList);
                    }
                }
            }
        }

        @Override
        public void onError(int requestType, NetResponse response, Object accsContext) {
            IpChange ipChange$iv = $ipChange;
            if (ipChange$iv instanceof IpChange) {
                ipChange$iv.ipc$dispatch("onError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), response, accsContext});
                return;
            }
        }

        @Override
        public void onSystemError(int requestType, NetResponse response, Object accsContext) {
            IpChange ipChange$iv = $ipChange;
            if (ipChange$iv instanceof IpChange) {
                ipChange$iv.ipc$dispatch("onSystemError.(ILcom/taobao/taolive/sdk/adapter/network/NetResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(requestType), response, accsContext});
                return;
            }
        }
    }
}
