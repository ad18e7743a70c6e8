/*
 * Keeps one shared store of per-item rebate data, keyed by cart id, and merges it into the cart's
 * component list each time the cart changes. reorderComponents creates or updates an
 * EtaoGoodsComponent for each goods row, drops tab components and starts paging rebate requests.
 * Each response merges rebate fields by cart id, posts change events and chains the next page up
 * to a per-round limit. The class also inserts header and share banners when goods are shown,
 * fetches share banner data, and sums rebate amounts over items from the cart engine. Each item
 * moves through new, requesting, ok and failed states, and isRequesting lets only one rebate
 * request run at a time.
 */
package com.taobao.android.trade.cart;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUnionLens;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.model.CartGoodsComponent;
import com.alibaba.android.cart.kit.model.CartTabComponent;
import com.alibaba.android.cart.kit.model.EmptyComponent;
import com.taobao.android.trade.cart.component.CartHeaderBannerComponent;
import com.taobao.android.trade.cart.component.CartRebateComponent;
import com.taobao.android.trade.cart.component.CartShareBannerComponent;
import com.taobao.android.trade.cart.component.EtaoGoodsComponent;
import com.taobao.android.trade.cart.utils.CartConfigController;
import com.taobao.etao.common.dao.CommonRebateType;
import com.taobao.sns.ISApplication;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISSimpleRequest;
import com.taobao.sns.trace.CartShareDataModel;
import com.taobao.sns.trace.CartShareResult;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.SpmProcessor;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngine;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineContext;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.ut.device.UTDevice;

import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class  CartRebateInfoManager {

    /**
     * Created eagerly when the class loads, so the constructor's switch reset runs once at that
     * point.
     */
    private static CartRebateInfoManager sInstance = new CartRebateInfoManager(); // 单例；

    /**
     * Must be set through setEngine before the total, item-list and share banner callbacks run,
     * since they call it without a null check; only postEvent checks it.
     */
    private AliCartEngineExt mEngine;

    private CartHeaderBannerComponent mRebateBannerComponent; // Banner数据；

    /**
     * Entries are added in reorderComponents and are dropped only when the cart list arrives null
     * or empty, or when clearComponents runs.
     */
    private HashMap<String, EtaoGoodsComponent> mRebateComponents = new HashMap<>(); // 购物车内所有商品返利数据；

    public boolean isNotShowRebateInfo = false; // 不展示返利信息的开关，默认false；

    public boolean isDegradeToH5 = false;   //降级H5开关；

    /**
     * Set just before a request is sent and cleared in both callbacks; while it is true,
     * tryToFetchRebateInfo returns false without marking any item.
     */
    private boolean isRequesting = false;       // 表示当前是否正在请求商品返利信息接口；

    /**
     * Counts finished requests in the current round; reset by each cart change and by the public
     * retry, then compared with REBATE_INFO_REQUEST_TIMES before another page is chained.
     */
    private int mCycleRequestTimes = 0;         // 表示本轮请求接口的次数；

    private CartShareResult result;

    /**
     * Turned off once a banner result with a background arrives, so later cart changes stop
     * requesting it until setRefreshShareBanner(true) is called.
     */
    private boolean isSendShareBanner = true;//是否重新获取分享banner数据；

    private boolean bannerIsFail = false;//banner是否加载失败；

    /**
     * With 30 items a page and at most 10 finished requests a round, one round covers up to 300
     * items; for example, 45 new items go out as 30 and then 15.
     */
    private static int REBATE_INFO_PAGE_SIZE = 30;            //每次请求返利信息接口大小、次数；

    private static int REBATE_INFO_REQUEST_TIMES = 10;

    private static final String CART_DEGRADE_TO_H5_SWICH = "cart_h5"; // 配置名：购物车降级为H5的开关；

    private static final String CART_NOT_SHOW_REBATE_INFO_SWICH = "cart_rebate_not_show"; // 配置名：购物车不展示返利信息的开关；

    /**
     * Filled in by getNeedRequestComponents; cart id c1, item i1 and price 1999 give
     * {"cartId":"c1","nid":"i1","price":"1999"}, with the long price written through %d.
     */
    private static final String REBATE_ITEM_FORMAT = "{\"cartId\":\"%s\",\"nid\":\"%s\",\"price\":\"%d\"}";      // 请求返利时结构，每个商品的信息示例；

    /**
     * Built once at class load, so the spm value appended here is fixed from then on.
     */
    public final static String CART_HELP_H5_URL = "https://help.cart.example/shoppingchart_question?spm=" + SpmProcessor.getCartHelpSpm();

    /**
     * 构造方法；
     */
    private CartRebateInfoManager() {
        getSwitchConfigData();      // 重置各个开关数据；
    }

    public static CartRebateInfoManager getInstance() {
        return sInstance;
    }

    /**
     * 重置各个开关数据；
     */
    public void getSwitchConfigData() {
        // Both switches are simply set to false; no config value is read here.
        isNotShowRebateInfo = false;
        isDegradeToH5 = false;
    }

    /**
     * 设置分享Banner 加载失败状态；
     */
    public void setBannerIsFail(boolean bannerIsFail) {
        this.bannerIsFail = bannerIsFail;
    }




    /*****************************************  购物车本身逻辑发生变化时 数据处理和分发逻辑  *********************************************/

    /**
     * 购物车最终渲染结构组装插入返利数据回调，即每次购物车本地数据发生变化，都会调用次方法；
     * 1.移除原购物车结构中的 CartTabComponent；
     * 2.添加返利相关信息；
     */
    public void reorderComponents(List<Component> components) {
        // A null or empty list is treated as an empty cart, so all stored rebate data is dropped
        // and no request is made.
        if (components == null || components.size() <= 0) {
            mRebateComponents.clear();
            return;
        }
        for (int i = 0; i < components.size(); ++i) {
            Component component = components.get(i);
            if (component instanceof CartGoodsComponent) { // 1.普通商品；
                CartGoodsComponent cartGoodsComponent = (CartGoodsComponent) component;
                if (cartGoodsComponent != null) {
                    ItemComponent itemComponent = cartGoodsComponent.getItemComponent();
                    if (itemComponent != null) {
                        // Looking up by cart id keeps rebate results already fetched for an item
                        // across rebuilds; only unseen cart ids get a fresh component.
                        EtaoGoodsComponent etaoGoodsComponent = mRebateComponents.get(itemComponent.getCartId());
                        if (etaoGoodsComponent == null) { // 如果没有匹配到返利信息则只会有购物车自己的数据；
                            etaoGoodsComponent = new EtaoGoodsComponent(CartFrom.DEFAULT_CLIENT); // 构造返利相关信息；
                            etaoGoodsComponent.cartId = itemComponent.getCartId();
                            etaoGoodsComponent.auctionId = itemComponent.getItemId();
                            etaoGoodsComponent.sellerId = itemComponent.getSellerId();
                            mRebateComponents.put(itemComponent.getCartId(), etaoGoodsComponent);
                        }
                        etaoGoodsComponent.setItemComponent(itemComponent); // 设置购物车本身所有数据；
                        // An item is last when it is the final element or the next element is not
                        // a goods row; in [goods A, goods B, tab], B is last because the tab is
                        // still next to it when B is visited.
                        etaoGoodsComponent.isLastOne = i >= components.size() - 1 || !(components.get(i + 1) instanceof CartGoodsComponent); // 设置这个是不是末尾一个普通商品的标识；
                        cartGoodsComponent.setIsLastOne(etaoGoodsComponent.isLastOne);
                    }
                }
            } else if (component instanceof CartTabComponent) { // 2.tabbar，不要；
                // Removing shifts the next element into index i, so i is decremented to visit that
                // element on the next pass.
                components.remove(i);
                --i;
            }
        }
        // Each cart change starts a new round of paging, without retrying failed items or items
        // answered with REBATE_TYPE_NOT_ETAO.
        mCycleRequestTimes = 0;
        tryToFetchRebateInfo(false, false); // 每次购物车变化都去尝试请求返利数据；isNeedRetryFail, isRetryGlobal
        // The share banner is requested only when the server switch allows it and no banner with a
        // background has been received yet.
        if (SwitchConsult.isUseCartBanner() && isSendShareBanner) {
            requestShareBanner();//新版请求分享Banner
        }
    }

    /**
     * 返利信息关闭时的结构组装：只移除 CartTabComponent，插入顶部 Banner，不挂返利数据；
     */
    public void refactorBannerComponentInfo(List<Component> components) {
        if (components == null) {
            return;
        }
        for (int i = 0; i < components.size(); ++i) {
            if (components.get(i) instanceof CartTabComponent) {
                components.remove(i);
                --i;
            }
        }
        addRebateBannerComponentInfo(components);
    }

    /**
     * 尝试去请求返利信息；
     */
    public void tryToFetchRebateInfo() {
        mCycleRequestTimes = 0; // 重置请求次数；
        // Unlike the cart-change path, this retries failed items and asks again for items whose
        // answer had REBATE_TYPE_NOT_ETAO.
        tryToFetchRebateInfo(true, true); // isNeedRetryFail, isRetryGlobal
    }

    /**
     * 添加CartBanner 组件数据；
     */
    public void addRebateBannerComponentInfo(List<Component> components) {
        CartConfigController.CartConfigDataModel model = CartConfigController.getConfig();
        // The header banner is added only when the config model, its banner and its needShow flag
        // are all present.
        if (model != null && model.mHeaderBanner != null && model.mHeaderBanner.needShow) {
            addRebateBannerComponentInfo(components, model.mHeaderBanner);
        }
    }

    /**
     * 添加CartShareBanner数据；
     */
    public void addShareBannerComponentInfo(List<Component> components) {
        addBannerComponentInfo(components, result);
    }

    /**
     * 分享Banner 插入；
     */
    private void addBannerComponentInfo(List<Component> components, CartShareResult model) {
        if (components == null || model == null) {
            return;
        }
        // The scan stops at the first goods row or EmptyComponent; the banner is added when a
        // goods row comes first or neither type appears.
        boolean isExist = false; // 1.空界面时不插入；
        for (Component component : components) {
            if (component instanceof CartGoodsComponent) { //商品界面；
                isExist = false;
                break;
            } else if (component instanceof EmptyComponent) { //成功、失败、空界面；
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            CartShareBannerComponent component = new CartShareBannerComponent(model);
            component.setBannerData(model);
            // Index 1 needs at least one element already in the list, since add(1, ...) on an
            // empty list throws IndexOutOfBoundsException; a new banner component is built on
            // every call.
            components.add(1, component); // 添加Banner数据，这个插入在新结构中第二个位置；
        }
    }


    /**
     * 添加CartBanner数据；
     */
    private void addRebateBannerComponentInfo(List<Component> components, CartBannerDataModel model) {
        if (components == null) {
            return;
        }
        boolean isExist = false;
        for (Component component : components) {
            if (component instanceof CartGoodsComponent) { //商品界面；
                isExist = false;
                break;
            } else if (component instanceof EmptyComponent) { //成功、失败、空界面；
                isExist = true;
                break;
            }
        }
        // 1.空界面时不插入Banner；
        if (!isExist) {
            // The header banner component is created once and refreshed with new data afterwards,
            // so the same instance is reinserted on each rebuild until clearComponents drops it.
            if (mRebateBannerComponent == null) {
                mRebateBannerComponent = new CartHeaderBannerComponent(model);
            } else {
                mRebateBannerComponent.setHeaderData(model);
            }
            components.add(0, mRebateBannerComponent); // 添加Banner数据，这个插入在新结构中第一个位置；
        }
    }



    /*****************************************  返利信息相关逻辑  *********************************************/

    /**
     * 获取单个商品返利信息
     */
    private double getAuctionRebateAmount(ItemComponent itemComponent) {
        EtaoGoodsComponent etaoGoodsComponent;
        if (itemComponent != null && (etaoGoodsComponent = mRebateComponents.get(itemComponent.getCartId())) != null
                && itemComponent.getItemQuantity() != null && etaoGoodsComponent.rebateType != CommonRebateType.REBATE_TYPE_NOT_ETAO
                && etaoGoodsComponent.rebateType != CommonRebateType.REBATE_TYPE_NONE) {
            // Per-unit rebate times quantity; 1.5 with quantity 3 gives 4.5, while types NOT_ETAO
            // and NONE count as zero.
            return etaoGoodsComponent.rebateAmount * itemComponent.getItemQuantity().getQuantity(); // 单个商品总返利信息；
        }
        return 0;
    }

    /**
     * 获取单个商品返利和减免信息
     */
    private double getAuctionRebateAndSaveAmount(ItemComponent itemComponent) {
        EtaoGoodsComponent etaoGoodsComponent;
        if (itemComponent != null && (etaoGoodsComponent = mRebateComponents.get(itemComponent.getCartId()))
                != null && itemComponent.getItemQuantity() != null) {
            // Same product as getAuctionRebateAmount, but without the rebate-type filter.
            return etaoGoodsComponent.rebateAmount * itemComponent.getItemQuantity().getQuantity(); // 单个商品总返利信息；
        }
        return 0;

    }


    /**
     * 获取购物车中所有商品返利 + 扣减总额
     */
    public double getTotalRebateAmountInCart() {
        CartEngineForMtop cartEngine = CartEngineForMtop.getInstance(mEngine.getCartFrom());
        if (cartEngine != null) {
            cartEngine.getAllValidItemComponents();
            double rebateAmountTotal = 0;
            // Sums every valid, pre-buy or pre-hot item from getAllItemComponents, whether checked
            // or not, and gives 0 when that list is null.
            List<ItemComponent> itemComponents = getAllItemComponents();
            if (itemComponents != null) {
                for (ItemComponent s : itemComponents) {
                    double totalItemComponent = getAuctionRebateAndSaveAmount(s);
                    rebateAmountTotal += totalItemComponent;
                }
            }
            return rebateAmountTotal;
        }
        return 0;
    }

    /**
     * 获取购物车中所有选中的商品返利之和；
     */
    public double getTotalRebateAmount() {
        CartEngineForMtop cartEngine = CartEngineForMtop.getInstance(mEngine.getCartFrom());
        if (cartEngine != null) {
            // Only checked valid items from the mtop engine are counted, each through
            // getAuctionRebateAmount.
            List<ItemComponent> allItemComponents = cartEngine.getAllCheckedValidItemComponents();
            if (allItemComponents == null) {
                return 0;
            } else {
                double rebateAmountTotal = 0;
                for (ItemComponent s : allItemComponents) {
                    double totalItemComponent = getAuctionRebateAmount(s);
                    rebateAmountTotal += totalItemComponent;
                }
                return rebateAmountTotal;
            }
        }
        return 0;
    }

    /**
     * 移除购物车数据；
     */
    public void clearComponents() {
        mRebateComponents.clear();
        // With the banner reference gone, the next addRebateBannerComponentInfo builds a fresh
        // header banner.
        mRebateBannerComponent = null;
    }

    /**
     * 获取此次需要请求返利信息的商品，一页大小；
     */
    private List<String> getNeedRequestComponents(boolean isNeedRetryFail, boolean isRetryGlobal) {
        List<String> result = new ArrayList<>();
        for (String key : mRebateComponents.keySet()) {
            EtaoGoodsComponent component = mRebateComponents.get(key);
            // The retry resets run for every entry before the page check, so items beyond the 30
            // sent become new and wait for a later page.
            if (isNeedRetryFail && component.state == CartRebateComponent.REBATE_STATE_FAILED) { // 1.去尝试重试失败的请求；
                component.state = CartRebateComponent.REBATE_STATE_NEW; // 把失败的变成 新增状态去产品列表；
            }
            if (isRetryGlobal && component.state == CartRebateComponent.REBATE_STATE_OK && component.rebateType == CommonRebateType.REBATE_TYPE_NOT_ETAO) { // 2.重试 返回成功结果 但是返回的返利类型为非一淘 的商品；
                component.state = CartRebateComponent.REBATE_STATE_NEW;
            }
            // HashMap iteration order decides which new items fill the page.
            if (component.state == CartRebateComponent.REBATE_STATE_NEW && result.size() < REBATE_INFO_PAGE_SIZE) { // 3.新增状态的产品 并且当前结果队列小于约定的页面分页大小；
                // Marking items as requesting keeps the chained request for the next page from
                // sending them again.
                component.state = CartRebateComponent.REBATE_STATE_REQUESTING; // 把产品这个状态变成 正在请求中；
                // Relies on the item component attached in reorderComponents for the current
                // price.
                long price = component.getItemComponent().getItemPay().getNow();
                result.add(String.format(REBATE_ITEM_FORMAT, component.cartId, component.auctionId, price));
            }
        }
        return result;
    }

    /**
     * 尝试去请求返利信息；
     */
    public boolean tryToFetchRebateInfo(boolean isNeedRetryFail, boolean isRetryGlobal) {
        if (isRequesting) {
            return false;
        }
        List<String> result = getNeedRequestComponents(isNeedRetryFail, isRetryGlobal);
        if (result != null && result.size() > 0) {
            requestRebateInfo(result);
            return true;
        }
        return false;
    }

    /**
     * 通过cartId获取单个商品返利信息；
     */
    public EtaoGoodsComponent getCartRebateCom(String cartId) {
        if (mRebateComponents != null && mRebateComponents.size() != 0) {
            return mRebateComponents.get(cartId);
        }
        return null;
    }

    /**
     * List<String> 转换成 json字符；
     */
    @Nullable
    private String listToJsonStr(List<String> itemList) {
        if (itemList != null && itemList.size() > 0) {
            StringBuffer buffer = new StringBuffer("[");
            // All but the last entry are appended with a trailing comma, then the last with the
            // closing bracket; entries a and b give "[a,b]".
            for (int i = 0; i < itemList.size() - 1; ++i) {
                buffer.append(itemList.get(i)).append(",");
            }
            buffer.append(itemList.get(itemList.size() - 1)).append("]");
            return buffer.toString();
        }
        return null;
    }

    //------------------分享banner数据逻辑---------------//

    /**
     * 设置重新获取分享banner数据标识；
     */
    public void setRefreshShareBanner(boolean isSendShareBanner) {
        this.isSendShareBanner = isSendShareBanner;//打开开关
    }

    public CartShareResult getResult() {
        return result;
    }

    /**
     * 请求分享Banner数据；
     */
    private void requestShareBanner() {
        bannerIsFail = false;
        CartShareDataModel model = new CartShareDataModel();
        model.request(CartShareDataModel.SOURCE.BANNER);
    }

    /**
     * 返回分享Banner是否加载失败；
     */
    public boolean isBannerFail() {
        return bannerIsFail;
    }

    /**
     * 分享Banner数据加载成功；
     */
    public void bannerRequestSuccess(CartShareResult model) {
        // The result is stored even when it is null or has no background; only a non-empty
        // bannerBg stops refetching.
        result = model;
        if (model != null && !TextUtils.isEmpty(model.bannerBg)) {
            setRefreshShareBanner(false);
        }
        // Both success and failure rebuild the cart through the engine so the list reflects the
        // new banner state.
        mEngine.rebuild(2, true);
    }

    /**
     * 处理分享Banner数据加载失败；
     */
    public void bannerRequestFail() {
        result = null;
        bannerIsFail = true;
        mEngine.rebuild(2, true);
    }



    /*****************************************  请求逻辑  *********************************************/

    /**
     * 真正的请求返利信息模块；
     */
    private void requestRebateInfo(List<String> itemList) {
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        // Set before sending, so a cart change during the request does not start a second one.
        isRequesting = true;

        Map<String, String> initParmMap = new HashMap<>();
        initParmMap.put("itemIDs", listToJsonStr(itemList));
        initParmMap.put("utdid", UTDevice.getUtdid(ISApplication.context));
        initParmMap.put("os", ConfigDataModel.getInstance().getOS());
        /**
         * 添加淘联盟Lens能力
         */
        IUnionLens lens = UNWManager.getInstance().getService(IUnionLens.class);
        // The recover parameter is added only when the lens service exists and reports that it
        // should be sent.
        if (lens != null && lens.isUnionLensReport()) {
            initParmMap.put("recover", lens.appendUtUnionLens());
        }

        //回调处理；
        RequestJsonHandler requestHandler = new RequestJsonHandler() {
            @Override
            public JsonData processOriginData(JsonData jsonData) {
                return super.processOriginData(jsonData);
            }

            @Override
            public void onRequestFinish(JsonData jsonData) {
                // Cleared before merging so that the chained tryToFetchRebateInfo below is able to
                // send.
                isRequesting = false;
                // Only finished requests count toward the round limit; a failure does not chain
                // another page.
                mCycleRequestTimes++;
                boolean isNotifyDataChange = mergeRequestResult(jsonData); // 请求结果处理，详见注释；
                if (isNotifyDataChange) { // 是否匹配到商品，告知数据变化；
                    EventCenter.getInstance().post(new CartRebateEvent(CartRebateEvent.EVENT_TYPE_REBATE_INFO, 0));
                    postEvent(CartActivity.EVENT_ON_CART_ITEM_REBATE_SUCCESS);
                }
                // After the 10th finished request in a round, remaining new items wait for the
                // next cart change or a public retry.
                if (mCycleRequestTimes < REBATE_INFO_REQUEST_TIMES) { // 本轮最多请求 REBATE_INFO_REQUEST_TIMES 次；
                    tryToFetchRebateInfo(false, false);
                }
            }

            @Override
            public void onRequestFail(FailData failData) {
                isRequesting = false;
                // The event is posted only when at least one item was requesting; those items
                // become failed and are picked again only when isNeedRetryFail is true.
                if (markRequestFailed()) { // 将请求中的商品标为失败；
                    int errorType = failData.getErrorType(); // 失败种类；
                    EventCenter.getInstance().post(new CartRebateEvent(CartRebateEvent.EVENT_TYPE_REBATE_INFO, errorType));
                }
                addMonitorLog(failData);
            }

            private void addMonitorLog(FailData failData) {
                if (failData == null) {
                    return;
                }
                if (failData.getErrorType() != 2) {
                    TextUtils.isEmpty(failData.getData(String.class));
                }
            }
        };

        // 发请求；
        ISSimpleRequest isSimpleRequest = new ISSimpleRequest<>();
        isSimpleRequest.setApiInfo(ApiInfo.API_CART_REBATE_AUCTION_INFO);
        isSimpleRequest.setRequestHandler(requestHandler);
        isSimpleRequest.getRequestData().addQueryData(initParmMap);
        isSimpleRequest.send();
    }

    /**
     * 将请求中的商品标为失败状态；
     */
    private boolean markRequestFailed() {
        boolean ret = false;
        for (String key : mRebateComponents.keySet()) {
            EtaoGoodsComponent component = mRebateComponents.get(key);
            if (component.state == CartRebateComponent.REBATE_STATE_REQUESTING) { // 将这种状态的产品置为失败状态；
                component.state = CartRebateComponent.REBATE_STATE_FAILED;
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 请求返利数据成功后，数据合并处理，需要更新Component数据；
     */
    private boolean mergeRequestResult(JsonData jsonData) {
        if (jsonData == null) {
            return false;
        }
        boolean ret = false;
        JsonData data = jsonData.optJson("data").optJson("rebateItemList");
        for (int i = 0; i < data.length(); ++i) {
            JsonData item = data.optJson(i);
            String cartId = item.optString("cartId");
            // rebateAmount is parsed from a string through CommonUtils.getSafeDoubleValue, while
            // rebateRatio is read directly as a double.
            Double rebateAmount = CommonUtils.getSafeDoubleValue(item.optString("rebateAmount"));
            Double rebateRatio = item.optDouble("rebateRatio");
            String rebateTypeStr = item.optString("rebateTypeStr");
            int rebateType = item.optInt("rebateType");
            for (String key : mRebateComponents.keySet()) {
                EtaoGoodsComponent component = mRebateComponents.get(key);
                // For each returned item, all stored entries are scanned and every one with the
                // same cart id is updated; the method returns true once any item matches.
                if (cartId.equals(component.cartId)) { // 1.如果匹配ID成功；
                    component.state = CartRebateComponent.REBATE_STATE_OK;
                    component.rebateType = rebateType;
                    component.rebateAmount = rebateAmount;
                    component.rebateRatio = rebateRatio;
                    component.rebateTypeStr = rebateTypeStr;
                    component.rebateText = item.optString("rebateText");
                    // The reduceItemType key is stored in rebateItemType.
                    component.rebateItemType = item.optInt("reduceItemType");
                    component.extraInfo = item.optString("extraInfo");
                    component.extraUrl = item.optString("extraUrl");
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * 是否降级为H5；
     */
    public static boolean isDegradeToH5() {
        // Static access to the singleton's public field, which the reset in getSwitchConfigData
        // sets to false.
        return sInstance.isDegradeToH5;
    }

    public Map<String, EtaoGoodsComponent> getRebateComponents() {
        // Returns the live map, so changes made by a caller affect this manager's state.
        return mRebateComponents;
    }

    public void setEngine(AliCartEngineExt engine) {
        this.mEngine = engine;
    }

    private void postEvent(int eventIndex) {
        if (mEngine != null) {
            mEngine.postEvent(eventIndex);
        }
    }

    /**
     * 获取所有item组件；
     */
    public List<ItemComponent> getAllItemComponents() {
        CartEngineContext engineContext = CartEngine.getInstance(mEngine.getCartFrom()).getContext();
        if (engineContext == null) {
            return null;
        }
        Map<String, Component> componentMap = engineContext.getIndex();
        if (componentMap == null || componentMap.size() == 0) {
            return null;
        }
        List<ItemComponent> list = new ArrayList<ItemComponent>();
        for (Map.Entry<String, Component> entry : componentMap.entrySet()) {
            Component component = entry.getValue();
            if (component == null) {
                continue;
            }
            // Only ITEM-tagged ItemComponent instances that are valid, pre-buy or pre-hot are
            // collected; null is returned instead of an empty list when the context or index is
            // missing or empty.
            if (ComponentTag.getComponentTagByDesc(component.getTag()) == ComponentTag.ITEM && component instanceof ItemComponent) {
                ItemComponent item = (ItemComponent) component;
                if (item.isValid() || item.isPreBuyItem() || item.isPreHotItem()) {
                    list.add(item);
                }
            }
        }
        return list;
    }

}
