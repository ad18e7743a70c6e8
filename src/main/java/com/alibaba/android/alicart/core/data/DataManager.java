/*
 * Holds the cart's data context and the global cart data parsed from responses, and issues the
 * cart's network requests: the full query, next-page queries and adjust operations. initRequester
 * must run before any request, because it creates the settings, the shared adjust requester and
 * the submit module that the request methods use. Queries build a new QueryCartRequester around a
 * clone of the configured query request each time, while adjust operations reuse mAdjustRequester
 * and have their response handled by DataManager$1. Each successful response passes through
 * updateCartGlobal, and most getters here (check limits, title, header slot, filter, preload) read
 * mCartGlobal and fall back to defaults while it is null. Manage mode is delegated to
 * ManageEngine.
 */
package com.alibaba.android.alicart.core.data;

import android.text.TextUtils;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.data.config.DataSetting;
import com.alibaba.android.alicart.core.data.config.api.ApiSetting;
import com.alibaba.android.alicart.core.data.config.bizRequest.AdjustCartRequester;
import com.alibaba.android.alicart.core.data.config.bizRequest.QueryCartRequester;
import com.alibaba.android.alicart.core.data.model.CartGlobal;
import com.alibaba.android.alicart.core.utils.CartExtractor;
import com.alibaba.android.alicart.core.utils.CartRefreshUtils;
import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.alibaba.android.alicart.core.utils.ComponentUtils;
import com.alibaba.android.ultron.trade.data.request.AbsRequester;
import com.alibaba.android.ultron.trade.data.request.Request;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.presenter.BaseDataManager;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.mtop.cache.CacheManagerImpl;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * Every method first checks $ipChange; when it is set, the call is handed to it with a signature
 * string and the arguments, and the method body is skipped.
 */
public class DataManager extends BaseDataManager {
    public static transient volatile IpChange $ipChange;

    public static final String KEY_GROUP_COMPONENT = "group";
    public static final String KEY_SUBTITLE_COMPONENT = "subTitle";
    public static final String KEY_SHOP_COMPONENT = "shop";
    public static final String KEY_ITEM_COMPONENT = "item";
    public static final String KEY_INVALID_ITEM_COMPONENT = "invalidItem";
    public static final String KEY_INVALID_COMPONENT = "invalid";
    public static final String KEY_BANNER_COMPONENT = "banner";
    public static final String KEY_SUBMIT_COMPONENT = "submit";
    public static final String KEY_SUBMIT_PROMOTION_COMPONENT = "submitPromotion";
    public static final String KEY_CART_TIME_COMPONENT = "cartTimePromotion";
    private static final String TAG = "DataManager";

    /**
     * Key written into the adjust request's exParams JSON by processExceedCheckNum, with the
     * string value true or false.
     */
    private static final String KEY_EXCEED_CHECK_NUM = "exceedCheckNum";
    /**
     * TradeEvent extra-data key holding the list of operated component keys read by
     * sendRespondRequest.
     */
    public static final String KEY_OPERATE_ITEMS = "operateItems";

    /**
     * TradeEvent extra-data key holding a map that is merged into exParams.
     */
    public static final String KEY_SKU_EXT_PARAMS = "skuExtParams";

    private DataSetting mDataSettings;

    private CalculateManager mCalculateManager;

    private ManageEngine mManageEngine;

    /**
     * Written only by updateHasMore and read by the next-page checks.
     */
    private boolean mHasMore = false;

    /**
     * Set by handleCheckAll and the setter, and reset to false after each successful full query
     * that has a callback.
     */
    public boolean mIsSelectAllButtonChecked = false;

    public CartPresenter mCartPresenter;

    private CartSubmitModule mSubmitModule;

    /**
     * Null until a response has passed through updateCartGlobal; most getters guard for that and
     * return a default.
     */
    private CartGlobal mCartGlobal;

    /**
     * Calculator and manage engine are created here; requesters and the submit module are created
     * later in initRequester.
     */
    public DataManager(CartPresenter cartPresenter) {
        super(cartPresenter);
        this.mCartPresenter = cartPresenter;
        mCalculateManager = new CalculateManager(this.mCartPresenter, this);
        mManageEngine = new ManageEngine(this);
    }

    @Override
    public void initRequester() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("initRequester.()V", new Object[]{this});
            return;
        }
        // Settings must exist before the requesters, since getQueryRequest and getAdjustRequest
        // read them and return null otherwise.
        mDataSettings = DataSetting.newInstance();
        mBuildRequester = new QueryCartRequester(this, mContext, getQueryRequest());
        mAdjustRequester = new AdjustCartRequester(this, mContext, getAdjustRequest());
        mSubmitModule = new CartSubmitModule();
    }

    //校验后的购物车结果
    public Request getQueryRequest() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Request) ipChange.ipc$dispatch("getQueryRequest.()Lcom/alibaba/android/ultron/trade/data/request/Request;", new Object[]{this});
        }
        // Null before initRequester has created the settings, or when no API settings are
        // configured.
        if (mDataSettings == null) {
            return null;
        }
        ApiSetting apiSetting = mDataSettings.getApiSettings();
        if (apiSetting == null) {
            return null;
        }

        return apiSetting.getQueryRequest();
    }

    //操作接口
    public Request getAdjustRequest() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Request) ipChange.ipc$dispatch("getAdjustRequest.()Lcom/alibaba/android/ultron/trade/data/request/Request;", new Object[]{this});
        }
        if (mDataSettings == null) {
            return null;
        }
        ApiSetting apiSetting = mDataSettings.getApiSettings();
        if (apiSetting == null) {
            return null;
        }
        return apiSetting.getAdjustRequest();
    }

    @Override
    public void sendRespondRequest(IDMComponent component, final TradeEvent tradeEvent, final boolean withLoading,
                                   final AbsRequestCallback callback, Object endRequestTransferData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("sendRespondRequest.(Lcom/taobao/android/ultron/common/model/IDMComponent;Lcom/alibaba/android/ultron/trade/event/base/TradeEvent;ZLcom/taobao/android/ultron/datamodel/AbsRequestCallback;Ljava/lang/Object;)V",
                    new Object[]{this, component, tradeEvent, new Boolean(withLoading), callback, endRequestTransferData});
            return;
        }
        // Without an event there is no type or extra data to send, so the call does nothing.
        if (tradeEvent == null) {
            return;
        }
        final String eventType = tradeEvent.getEventType();
        if (component != null) {
            // For example, trigger area "item" and event type "changeQuantity" give the trigger
            // event "item.changeQuantity".
            String triggerEvent = tradeEvent.getTriggerArea() + "." + eventType;
            //track triggerEvent
            ((DMComponent) component).setTriggerEvent(triggerEvent);
        }
        AdjustCartRequester adjustRequester = (AdjustCartRequester) getAdjustRequester();
        if (withLoading) {
            //发起接口请求的时候出现loading
            ((CartPresenter) mPresenter).getStatusManager().showLoading(2);
        }
        // Turned off below unless processExceedCheckNum reports the limit exceeded.
        boolean needReloadFooter = true;

        // Keys of the components this event operated on, taken from the event's extra data.
        List<String> operatedComponents = (List<String>) tradeEvent.getExtraData(KEY_OPERATE_ITEMS);
        JSONObject operateStructure = ComponentUtils.getUploadHierarchy(operatedComponents, (DMContext) mDataContext);
        // This first list includes the checked items, and it is the list whose size the exceed
        // check compares with the limit.
        ArrayList<String> operateItems = ComponentUtils.getUploadItems(operatedComponents, (DMContext) mDataContext, getCheckedItem());
        //判断是否超过最大勾选数
        if (!processExceedCheckNum(operateItems, tradeEvent)) {
            operateItems = ComponentUtils.getUploadItems(operatedComponents, (DMContext) mDataContext, null);
        } else {
            needReloadFooter = false;
        }
        // The upload list rides on the submit module, which is attached to the context just before
        // the request is sent.
        mSubmitModule.setOtherInputData(operateItems);
        //设置trigger
        adjustRequester.setTrigger(component);

        mDataContext.setSubmitModule(mSubmitModule);
        // The hierarchy computed before sending is stored on the context only after sendRequest
        // has been called.
        adjustRequester.sendRequest(new DataManager$1(this, callback, tradeEvent, withLoading, needReloadFooter, eventType),
                mDataContext, endRequestTransferData);
        ((DMContext) mDataContext).setStructure(operateStructure);
    }

    /**
     * 判断是否超过最大勾选数，并写入exParams
     *
     * @param operateItems
     * @param tradeEvent
     * @return true:没有超过，false:超过
     */
    private boolean processExceedCheckNum(List<String> operateItems, TradeEvent tradeEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("processExceedCheckNum.(Ljava/util/List;Lcom/alibaba/android/ultron/trade/event/base/TradeEvent;)Z", new Object[]{this, operateItems, tradeEvent});
        }
        // With no request or no params there is nothing to annotate, and the check counts as not
        // exceeded.
        if (mAdjustRequester.getRequest() == null) {
            return true;
        }
        if (mAdjustRequester.getRequest().getParams() == null) {
            return true;
        }
        Map<String, String> paramsMap = mAdjustRequester.getRequest().getParams();
        String exParams = paramsMap.get("exParams");
        JSONObject jo;
        // An empty exParams becomes an empty string and a null parse result becomes a new object,
        // so keys already present in exParams are kept unless overwritten below.
        if (TextUtils.isEmpty(exParams)) {
            exParams = "";
        }
        jo = JSONObject.parseObject(exParams);
        if (jo == null) {
            jo = new JSONObject();
        }
        boolean checkNumWithFullComponent = true;
        // Exceeded only when the list is longer than getMaxCheckCount and the event is
        // changeQuantity, cartShowSku or cartAdjustOperate. Example: with a limit of 120, a
        // changeQuantity event with 121 items writes true and returns false; 120 items write false
        // and return true.
        if (operateItems != null && operateItems.size() > getMaxCheckCount() && ("changeQuantity".equals(tradeEvent.getEventType())
                || "cartShowSku".equals(tradeEvent.getEventType()) || "cartAdjustOperate".equals(tradeEvent.getEventType()))) {
            jo.put(KEY_EXCEED_CHECK_NUM, Boolean.TRUE.toString());
            checkNumWithFullComponent = false;
        } else {
            jo.put(KEY_EXCEED_CHECK_NUM, Boolean.FALSE.toString());
        }
        // Installment and SKU maps are merged after the flag, so a key of the same name in them
        // overwrites what was written above.
        Object installment = tradeEvent.getExtraData("key_installment_param");
        if (installment != null) {
            JSONObject installmentJson = (JSONObject) installment;
            jo.putAll(installmentJson);
        }

        Object skuExtParams = tradeEvent.getExtraData(KEY_SKU_EXT_PARAMS);
        if (skuExtParams != null) {
            Map exSkuParams = (Map) skuExtParams;
            jo.putAll(exSkuParams);
        }
        // Added only when the presenter has sort parameters; otherwise any earlier value in
        // exParams stays.
        if (mCartPresenter.getCartSortParams() != null) {
            jo.put("cartSortParams", mCartPresenter.getCartSortParams());
        }
        // The serialised object replaces exParams in the map returned by getParams.
        paramsMap.put("exParams", jo.toJSONString());
        return checkNumWithFullComponent;
    }

    public void clearQueryCacheIfNeed(String eventType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("clearQueryCacheIfNeed.(Ljava/lang/String;)V", new Object[]{this, eventType});
            return;
        }
        // Only adjust and quantity events clear the cache, and only when the server's control
        // parameters allow it.
        if ("cartAdjustOperate".equals(eventType) || "changeQuantity".equals(eventType)) {
            if (mCartGlobal.getControlParas() != null && mCartGlobal.getControlParas().isAllowClearCache()) {
                clearCache();
            }
        }
    }


    public void notifyCartRefreshIfNeed(String eventType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("notifyCartRefreshIfNeed.(Ljava/lang/String;)V", new Object[]{this, eventType});
            return;
        }
        // These four event types broadcast a cart refresh; other events do not.
        if ("cartAdjustOperate".equals(eventType) ||
                "changeQuantity".equals(eventType) ||
                "closeBanner".equals(eventType) ||
                "cartShowSku".equals(eventType)) {
            CartRefreshUtils.sendCartRefreshBroadCast(mContext);
        }
    }

    public void clearCache() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("clearCache.()V", new Object[]{this});
            return;
        }
        /**
         * 把缓存干掉
         */
        String cacheKey = new CacheManagerImpl(null).getBlockName(StringUtils.concatStr2LowerCase("mtop.trade.query.bag", "5.0"));
        Mtop.instance("INNER", mContext).removeCacheBlock(cacheKey);
    }


    @Override
    public AbsRequester getBuildRequester() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (AbsRequester) ipChange.ipc$dispatch("getBuildRequester.()Lcom/alibaba/android/ultron/trade/data/request/AbsRequester;", new Object[]{this});
        }
        // Needs a non-null query request, so initRequester must have run with API settings; each
        // call wraps a clone of that request in a new requester, and the first page is fetched
        // with GET.
        Request request = getQueryRequest();
        AbsRequester buildRequester =
                new QueryCartRequester(this, mContext, request.clone());
        //首次请求要用get方式
        buildRequester.getRequest().setPostMethod(false);
        return buildRequester;
    }

    public AbsRequester getNextPageBuildRequester() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (AbsRequester) ipChange.ipc$dispatch("getNextPageBuildRequester.()Lcom/alibaba/android/ultron/trade/data/request/AbsRequester;", new Object[]{this});
        }
        Request request = getQueryRequest();
        AbsRequester buildRequester =
                new QueryCartRequester(this, mContext, request.clone());
        // Unlike the first page, next pages are sent as POST.
        buildRequester.getRequest().setPostMethod(true);
        return buildRequester;
    }

    public boolean isManaging() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("isManaging.()Z", new Object[]{this});
        }
        return mManageEngine.isManaging();
    }

    public boolean hasBannerOrLabel() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("hasBannerOrLabel.()Z", new Object[]{this});
        }
        if (mDataContext == null) {
            return false;
        }

        // Returns true at the first banner-tagged component that is not hidden; only the banner
        // tag is checked here.
        List<IDMComponent> components = mDataContext.getComponents();
        if (components == null || components.isEmpty()) {
            return false;
        }
        for (IDMComponent component : components) {
            if (component == null) {
                continue;
            }
            String tag = component.getTag();
            if (KEY_BANNER_COMPONENT.equals(tag)) {
                if (isHidden(component)) {
                    continue;
                }
                return true;
            }

        }
        return false;
    }

    public boolean isHidden(IDMComponent component) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("isHidden.(Lcom/taobao/android/ultron/common/model/IDMComponent;)Z", new Object[]{this, component});
        }
        if (component == null) {
            return true;
        }
        // A status of 0 counts as hidden, as does a null component; any other status is visible.
        if (component.getStatus() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public List<IDMComponent> getCheckedItem() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (List<IDMComponent>) ipChange.ipc$dispatch("getCheckedItem.()Ljava/util/List;", new Object[]{this});
        }
        return ComponentBizUtils.getCheckedItems(mDataContext);
    }

    public List<IDMComponent> getItems() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (List<IDMComponent>) ipChange.ipc$dispatch("getItems.()Ljava/util/List;", new Object[]{this});
        }
        return ComponentBizUtils.getItems(mDataContext);
    }

    public boolean isEmpty() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("isEmpty.()Z", new Object[]{this});
        }
        // Empty means no context or no components at all; component types are not checked, so a
        // context with only non-item components is not empty.
        if (mDataContext == null) {
            return true;
        }
        List<IDMComponent> components = mDataContext.getComponents();
        if (components == null || components.isEmpty()) {
            return true;
        }
        //component没区分
        return false;
    }

    public CalculateManager getCalculateManager() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (CalculateManager) ipChange.ipc$dispatch("getCalculateManager.()Lcom/alibaba/android/alicart/core/data/CalculateManager;", new Object[]{this});
        }
        return mCalculateManager;
    }


    public int getCheckMax() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("getCheckMax.()I", new Object[]{this})).intValue();
        }
        // 0 when there is no global data or no feature block.
        if (mCartGlobal != null && mCartGlobal.getFeature() != null) {
            return mCartGlobal.getFeature().getCheckMax();
        }

        return 0;
    }


    public String getHeaderSlotIcon() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getHeaderSlotIcon.()Ljava/lang/String;", new Object[]{this});
        }
        if (mCartGlobal != null && mCartGlobal.getControlParas() != null) {
            return mCartGlobal.getControlParas().getHeaderSlotIconUrl();
        }
        return null;
    }

    public String getHeaderSlotUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getHeaderSlotUrl.()Ljava/lang/String;", new Object[]{this});
        }
        if (mCartGlobal != null && mCartGlobal.getControlParas() != null) {
            return mCartGlobal.getControlParas().getHeaderSlotUrl();
        }
        return null;
    }

    public int getMaxCheckCount() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("getMaxCheckCount.()I", new Object[]{this})).intValue();
        }
        if (mCartGlobal != null && mCartGlobal.getFeature() != null) {
            return mCartGlobal.getFeature().getMaxCheckCount();
        }
        // Integer.MAX_VALUE without global data, so processExceedCheckNum can never report the
        // limit exceeded.
        return Integer.MAX_VALUE;
    }

    public boolean isLogicalEmpty() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("isLogicalEmpty.()Z", new Object[]{this});
        }
        // Based on the server's total goods count, not on components, so this can be true while
        // isEmpty is false.
        int goodsCount = getTotalGoodsCount();
        return goodsCount > 0 ? false : true;
    }

    public int getTotalGoodsCount() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("getTotalGoodsCount.()I", new Object[]{this})).intValue();
        }
        // 0 until global data with item info has been parsed.
        if (mCartGlobal != null && mCartGlobal.getAllItemInfo() != null) {
            return mCartGlobal.getAllItemInfo().getValue();
        }

        return 0;
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this});
        }
        String title = null;
        if (mCartGlobal != null && mCartGlobal.getAllItemInfo() != null) {
            title = mCartGlobal.getAllItemInfo().getTitle();
        }
        // An empty or missing server title falls back to the default title from CartExtractor.
        if (TextUtils.isEmpty(title)) {
            title = CartExtractor.extractDefaultTitle(mContext);
        }
        return title;
    }

    public String getFilterMain() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String) ipChange.ipc$dispatch("getFilterMain.()Ljava/lang/String;", new Object[]{this});
        }
        if (mCartGlobal != null && mCartGlobal.getControlParas() != null) {
            return mCartGlobal.getControlParas().getFilterItemMAIN();
        }
        return null;
    }

    public void setApiSetting(ApiSetting apiSetting) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setApiSetting.(Lcom/alibaba/android/alicart/core/data/config/api/ApiSetting;)V", new Object[]{this, apiSetting});
            return;
        }
        if (apiSetting == null) {
            return;
        }
        // Ignored before initRequester has created the settings; otherwise the new settings are
        // merged into the existing ones, not swapped in.
        if (mDataSettings != null) {
            mDataSettings.mergeApiSettings(apiSetting);
        }
    }


    /**
     * 1.切换管理状态
     * 2.发送通知
     */
    public void changeManageStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("changeManageStatus.()V", new Object[]{this});
            return;
        }
        //步骤一：切换管理状态
        mManageEngine.changeManageStatus();

        //步骤二：发送事件
        sendManageChangedEvent();
    }

    public void changeManageStatusWithoutSendEvent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("changeManageStatusWithoutSendEvent.()V", new Object[]{this});
            return;
        }
        //步骤一：切换管理状态
        mManageEngine.changeManageStatus();
    }

    public void setManageStatus(boolean isManaging) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setManageStatus.(Z)V", new Object[]{this, new Boolean(isManaging)});
            return;
        }
        mManageEngine.setManageStatus(isManaging);
    }

    private void sendManageChangedEvent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("sendManageChangedEvent.()V", new Object[]{this});
            return;
        }
        // Builds a manageClick event whose params hold the current manage state and dispatches it
        // through the presenter's event handler.
        TradeEvent tradeEvent = mPresenter.getTradeEventHandler().buildTradeEvent();
        tradeEvent.setEventType("manageClick");
        tradeEvent.setEventParams(isManaging());
        mPresenter.getTradeEventHandler().dispatchEvent(tradeEvent);
    }

    public void updateHasMore(DMContext dmContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("updateHasMore.(Lcom/taobao/android/ultron/datamodel/imp/DMContext;)V", new Object[]{this, dmContext});
            return;
        }
        mHasMore = ComponentBizUtils.hasMore(dmContext);
    }

    public boolean hasMore() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (boolean) ipChange.ipc$dispatch("hasMore.()Z", new Object[]{this});
        }
        return mHasMore;
    }

    private boolean isPreLoadOpen() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (boolean) ipChange.ipc$dispatch("isPreLoadOpen.()Z", new Object[]{this});
        }
        if (mCartGlobal != null && mCartGlobal.getControlParas() != null) {
            return mCartGlobal.getControlParas().isPreLoadOpen();
        }
        return false;
    }

    public boolean needLoadNextPage() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (boolean) ipChange.ipc$dispatch("needLoadNextPage.()Z", new Object[]{this});
        }
        // With more pages, five or fewer item components always trigger a load; above that the
        // preload switch decides. Example: 3 items load, 8 items load only when preload is open.
        if (!mHasMore) {
            return false;
        } else {
            int goodsCount = getValidItemCount();
            if (goodsCount <= 5) {
                return true;
            }
            return isPreLoadOpen();
        }
    }


    public boolean needLoadNextPageAfterUpdateRequest() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (boolean) ipChange.ipc$dispatch("needLoadNextPageAfterUpdateRequest.()Z", new Object[]{this});
        }
        // Same rule without the preload fallback: after an update only a page with five or fewer
        // items pulls the next page.
        if (!mHasMore) {
            return false;
        } else {
            int goodsCount = getValidItemCount();
            if (goodsCount <= 5) {
                return true;
            }
            return false;
        }
    }

    private int getValidItemCount() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Number) ipChange.ipc$dispatch("getValidItemCount.()I", new Object[]{this})).intValue();
        }
        if (mDataContext == null) {
            return 0;
        }
        // Counts components tagged item, skipping nulls; components tagged invalidItem are not
        // counted.
        int count = 0;
        List<IDMComponent> components = mDataContext.getComponents();
        for (IDMComponent component : components) {
            if (component == null) {
                continue;
            } else {
                String tag = component.getTag();
                if (!KEY_ITEM_COMPONENT.equals(tag)) {
                    continue;
                }
            }
            count++;
        }
        return count;
    }

    public void queryCartNextPage(final AbsRequestCallback queryNextPageCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("queryCartNextPage.(Lcom/taobao/android/ultron/datamodel/AbsRequestCallback;)V", new Object[]{this, queryNextPageCallback});
            return;
        }
        // Defaults: no extra params, and only the checked items are uploaded.
        queryCartNextPage(queryNextPageCallback, null, false);
    }

    /**
     * 查询下一页
     *
     * @param queryNextPageCallback
     */
    public void queryCartNextPage(final AbsRequestCallback queryNextPageCallback, final HashMap<String, String> params,
                                  boolean isPostAllItem) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("queryCartNextPage.(Lcom/taobao/android/ultron/datamodel/AbsRequestCallback;Ljava/util/HashMap;Z)V", new Object[]{this, queryNextPageCallback, params, new Boolean(isPostAllItem)});
            return;
        }
        //queryDataParams
        AbsRequester buildRequester = getNextPageBuildRequester();
        DMContext dataContext = (DMContext) getDataContext();
        List<IDMComponent> items;
        ArrayList<String> uploadItems;
        // isPostAllItem chooses whether all items or only the checked ones go into the upload
        // list.
        if (isPostAllItem) {
            items = getItems();
            uploadItems = ComponentUtils.getUploadItems(null, (DMContext) mDataContext, items);
        } else {
            items = getCheckedItem();
            uploadItems = ComponentUtils.getUploadItems(null, (DMContext) mDataContext, items);
        }
        mSubmitModule.setOtherInputData(uploadItems);
        mDataContext.setSubmitModule(mSubmitModule);
        // The engine builds the protocol string from the context after the submit module is
        // attached, so the upload list is part of it.
        final String protocol = dataContext.getEngine().asyncRequestData(dataContext, null);
        // The params protocol and gzip feature are put first, so caller params with the same keys
        // replace them.
        buildRequester.appendParams(new HashMap<String, String>() {
            {
                put("params", protocol);
                put("feature", "{\"gzip\":\"true\"}");
                if (params != null) {
                    putAll(params);
                }
            }
        });
        // As in sendRespondRequest, the hierarchy is computed before sending and stored on the
        // context after.
        JSONObject structure = ComponentUtils.getUploadHierarchy(null, (DMContext) getDataContext());
        buildRequester.sendRequest(new AbsRequestCallback() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o, boolean b, Map<String, ?> map) {
                // With no caller callback the response is dropped.
                if (queryNextPageCallback == null) {
                    return;
                }
                queryNextPageCallback.onError(i, mtopResponse, o, b, map);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, Object o, IDMContext idmContext, Map<String, ?> map) {
                if (queryNextPageCallback == null) {
                    return;
                }
                // 更新cartGlobal
                updateCartGlobal(idmContext);
                queryNextPageCallback.onSuccess(i, mtopResponse, o, idmContext, map);
            }
        }, getDataContext(), null);
        ((DMContext) getDataContext()).setStructure(structure);
    }

    public void queryCartPage(final AbsRequestCallback queryCartPageCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("queryCartPage.(Lcom/taobao/android/ultron/datamodel/AbsRequestCallback;)V", new Object[]{this, queryCartPageCallback});
            return;
        }
        queryCartPage(queryCartPageCallback, null);
    }

    /**
     * 查询购物车
     *
     * @param queryCartPageCallback
     * @param params
     */
    public void queryCartPage(final AbsRequestCallback queryCartPageCallback,
                              HashMap<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("queryCartPage.(Lcom/taobao/android/ultron/datamodel/AbsRequestCallback;Ljava/util/HashMap;)V", new Object[]{this, queryCartPageCallback, params});
            return;
        }
        //queryDataParams
        AbsRequester buildRequester = getBuildRequester();
        buildRequester.appendParams(params);
        buildRequester.sendRequest(new AbsRequestCallback() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o, boolean b, Map<String, ?> map) {
                if (queryCartPageCallback == null) {
                    return;
                }
                queryCartPageCallback.onError(i, mtopResponse, o, b, map);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, Object o, IDMContext idmContext, Map<String, ?> map) {
                // Without a callback the select-all reset and the global update are skipped as
                // well.
                if (queryCartPageCallback == null) {
                    return;
                }
                mIsSelectAllButtonChecked = false; //重置购物车全选状态
                // 更新cartGlobal
                updateCartGlobal(idmContext);
                queryCartPageCallback.onSuccess(i, mtopResponse, o, idmContext, map);
            }
        }, null, null);
    }

    public void updateCartGlobal(IDMContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("updateCartGlobal.(Lcom/taobao/android/ultron/datamodel/IDMContext;)V", new Object[]{this, context});
            return;
        }
        // Replaces mCartGlobal with what is parsed from the context's global data; the context
        // must not be null.
        mCartGlobal = CartGlobal.parseCartGlobal(context.getGlobal());
    }

    public CartGlobal getCartGlobal() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (CartGlobal) ipChange.ipc$dispatch("getCartGlobal.()Lcom/alibaba/android/alicart/core/data/model/CartGlobal;", new Object[]{this});
        }
        return mCartGlobal;
    }


    /**
     * native全选按钮组件操作方式
     *
     * @param isCheckAll
     */
    public void handleCheckAll(boolean isCheckAll) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("handleCheckAll.(Z)V", new Object[]{this, new Boolean(isCheckAll)});
            return;
        }
        //更新当前状态
        mIsSelectAllButtonChecked = isCheckAll;

        Map<String, String> fields = new HashMap<String, String>();
        // These fields mark the operation as check-all from the native button; they are sent as a
        // checkClick adjust operation on the footer component through ComponentBizUtils.
        fields.put("isChecked", String.valueOf(isCheckAll));
        fields.put("isCheckedAllFromNative", String.valueOf(true));

        IDMComponent footerComponent = ComponentBizUtils.getFooterComponent(mDataContext);

        ComponentBizUtils.handleSubmitAdjustOperate((CartPresenter) mPresenter, "checkClick", footerComponent, fields);
    }

    public boolean isSelectAllButtonChecked() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (Boolean) ipChange.ipc$dispatch("isSelectAllButtonChecked.()Z", new Object[]{this});
        }
        return mIsSelectAllButtonChecked;
    }

    public void setSelectAllButtonChecked(boolean isSelectAllButtonChecked) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setSelectAllButtonChecked.(Z)V", new Object[]{this, new Boolean(isSelectAllButtonChecked)});
            return;
        }
        this.mIsSelectAllButtonChecked = isSelectAllButtonChecked;
    }

    public CartPresenter getCartPresenter() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (CartPresenter) ipChange.ipc$dispatch("getCartPresenter.()Lcom/alibaba/android/alicart/core/CartPresenter;", new Object[]{this});
        }
        return mCartPresenter;
    }

}
