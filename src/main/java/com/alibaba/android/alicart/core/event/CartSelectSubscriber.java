/*
 * Reacts to a checkbox tap on a cart item, a shop header or the select-all footer. It sets the
 * tapped component's checked state, then carries it to related components (bundled siblings, the
 * shop header, the footer) and writes each new state into both the component and its matching
 * event. It then logs tracking clicks and either preloads the next cart page or starts a price
 * recalculation before refreshing the view. Each recalculation request gets a fresh UUID stored in
 * mUUID. The delayed main-thread runnables and the response callback compare against that field,
 * so a newer request or remoteRefreshFooter silences older work. The Handler is created inside
 * onHandleEvent, so the delayed-post methods rely on an event having been handled first.
 */
package com.alibaba.android.alicart.core.event;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.data.DataManager;
import com.alibaba.android.alicart.core.data.model.CartGlobal;
import com.alibaba.android.alicart.core.profile.UmbrellaMonitor;
import com.alibaba.android.alicart.core.toggle.SwitchConfig;
import com.alibaba.android.alicart.core.utils.AliCartUTUtil;
import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.alibaba.android.alicart.core.utils.ComponentUtils;
import com.alibaba.android.alicart.core.utils.UserTrackUtils;
import com.alibaba.android.alicart.core.view.promotion.PromotionManager;
import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.utils.NetworkUtils;
import com.alibaba.android.ultron.vfw.widget.UToast;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Cart select subscriber.
 *
 */
public class CartSelectSubscriber extends BaseSubscriber {

    private static final String TAG = "CartSelectSubscriber";

    // event扩展key
    /**
     * Select is checked
     */
    public static final String KEY_SELECT_IS_CHECKED = "isChecked";
    /**
     * Checked items written back to the event
     */
    public static final String KEY_CHECKED_ITEMS_CHECKED = "checkedItems";
    private PromotionManager mPromotionManager;
    /**
     * 异步计算loading时间
     */
    private long mCalcLoadingTime;
    /**
     * 本地快速试算
     */
    private long mLocalCalcTime;
    /**
     * Created on the first handled event from mContext's main looper, so delayed runnables touch
     * views on the UI thread; postDelayShowLocalPrice clears all of its pending callbacks before
     * posting.
     */
    private Handler mHandler;
    /**
     * Id of the latest check request
     */
    public UUID mUUID;

    /**
     * Order matters: the tapped component is set first, then relations and the footer, then
     * tracking, and the price path runs last so it sees the final checked set.
     */
    @Override
    public void onHandleEvent(TradeEvent event) {
        UmbrellaMonitor.logEvent(event);
        // Lazy creation: postDelayShowLocalPrice and postDelayShowCalcTip dereference mHandler
        // without a null check.
        if (mHandler == null) {
            mHandler = new Handler(mContext.getMainLooper());
        }
        // True when the event carries an originating component, meaning the tap came from the
        // calculation pop-up; it tags tracking and makes calculatePromotion clear the footer and
        // hide pop-up components before sending.
        boolean calculatePopManualCheck = false;

        if (getOriginalComponent(event) != null) {
            calculatePopManualCheck = true;
        }

        //设置勾选状态
        boolean isChecked = true;
        // Only an extra of exactly "true" forces checked; anything else, including "false" or no
        // extra, flips the current state. Example: no extra and fields isChecked "true" gives
        // false.
        String value = (String) event.getExtraData(KEY_SELECT_IS_CHECKED);
        if (!TextUtils.equals(value, "true")) {
            isChecked = !isChecked(mComponent);
        }
        //全选按钮来自原生勾选状态
        boolean isCheckedAllFromNative = TextUtils.equals((String) event.getExtraData("isCheckedAllFromNative"), "true");
        // Written before the relation handlers run, because handleItemChecked and
        // updateSubmitChecked scan the stored states and must see the tapped component's new
        // value.
        setComponentSelectState(mComponent, isChecked);
        List<IDMComponent> relationComponentList = null;
        //子节点列表
        String tag = mComponent.getTag();
        // For an item, the bundle and shop states must be updated before updateSubmitChecked
        // recomputes the footer from all shops and items.
        if ("item".equals(tag)) {
            logForSelectItemAction(isChecked);
            relationComponentList = handleItemChecked(isChecked);
            updateSubmitChecked();
            UserTrackUtils.click("Page_ShoppingCart_Item_Check", AliCartUTUtil.buildItemArgs(mComponent, mPresenter),
                              "isCheckInPoplayer=" + calculatePopManualCheck);
            UserTrackUtils.click("Page_ShoppingCart_Button-Cart_Item_Check",
                              "isChecked=" + String.valueOf(isChecked), "item=" + getItemIds(relationComponentList),
                              "isCheckInPoplayer=" + calculatePopManualCheck);
            if (calculatePopManualCheck) {
                UserTrackUtils.click("Page_ShoppingCart_CalculatePop_Check_Click");
            }

        } else if ("shop".equals(tag)) {
            logForSelectShopAction(isChecked);
            relationComponentList = handleShopChecked(isChecked);
            updateSubmitChecked();

            // Any throwable while building the tracking arguments is swallowed, so tracking can
            // never stop the selection flow.
            try {
                UserTrackUtils.click("Page_ShoppingCart_Shop_Check", AliCartUTUtil.buildShopArgs(mComponent, mPresenter),
                                  mComponent.getFields() != null ? UserTrackUtils.convertToKVString(mComponent.getFields().getJSONObject("bizArgs")) : "");
                UserTrackUtils.click("Page_ShoppingCart_Button-Cart_Shop_Check",
                                  "isChecked=" + String.valueOf(isChecked),
                                  "shop=" + mComponent.getFields().getString("title"), "item=" + getItemIds(relationComponentList));
            } catch (Throwable throwable) {
            }
        } else if ("submit".equals(tag)) {
            // Runs before handleSubmitChecked, so the logged selected count reflects states from
            // before the press. updateSubmitChecked is not needed because the footer itself was
            // set above.
            logForSelectAllAction(isChecked);
            relationComponentList = handleSubmitChecked(isChecked);
            mPresenter.getViewManager().closePopupWindow(false);
            UserTrackUtils.click("Page_ShoppingCart_Button-Cart_All_Check", "isChecked=" + String.valueOf(isChecked),
                              "item=" + getItemIds(relationComponentList));
        }
        promotionBubbleManager();

        // Keys of every item whose state changed; shop and footer components are not in the list.
        // A null result is kept out of the extras but is still written into the event data below.
        List<String> operateItems = ComponentUtils.convertComponentKeys(relationComponentList);
        if (operateItems != null) {
            event.setExtraData("operateItems", operateItems);
        }
        Map<String, Object> data = new HashMap<>();
        data.put(KEY_CHECKED_ITEMS_CHECKED, operateItems);
        writeDataBackToEvent(getIDMEvent(), data);
        //更新吸底价格
        ComponentBizUtils.refreshFooterComponentPrice(isManaging(), mIDMContext);
        //刷新吸底全选状态
        ComponentBizUtils.refreshFooterComponentCheckAllStatus(false, mIDMContext);

        // A started preload replaces the promotion request; its error path clears the discount and
        // refreshes the footer instead.
        if (!preloadCheckAllIfNeed(isChecked, isCheckedAllFromNative)) {
            //计算Promotion请求
            calculatePromotion(calculatePopManualCheck);
        }
        //刷新页面
        mPresenter.getViewManager().refresh(2);
    }

    /**
     * 预加载
     * @param isChecked
     * @param isCheckedAllFromNative 是否来自原生按钮点击
     * @return 是否需要预加载
     */
    private boolean preloadCheckAllIfNeed(boolean isChecked, boolean isCheckedAllFromNative) {
        // Preload starts only when every check passes: checking on, tap from the native
        // select-all, presenter, data, global and control parameters present, the preload flag on,
        // more pages available, and fewer checked items than the limit.
        if (!isChecked) {
            return false;
        }

        if (!isCheckedAllFromNative) {
            return false;
        }

        CartPresenter cartPresenter = (CartPresenter) mPresenter;
        if (cartPresenter == null) {
            return false;
        }

        DataManager dataManager = cartPresenter.getDataManager();
        if (dataManager == null) {
            return false;
        }

        CartGlobal mtopGlobal = dataManager.getCartGlobal();
        if (mtopGlobal == null) {
            return false;
        }

        CartGlobal.ControlParas controParas = mtopGlobal.getControlParas();
        if (controParas == null) {
            return false;
        }

        if (!controParas.isPreLoadOpenV2()) {
            return false;
        }
        //没有再加载的标识
        if (!dataManager.hasMore()) {
            return false;
        }
        //组件数量已经大于阈值
        List<IDMComponent> allCheckingItems = dataManager.getCheckedItem();
        // Example: a limit of 200 with 150 checked items continues to the preload; 200 checked, or
        // a null list, stops here.
        if (allCheckingItems == null || allCheckingItems.size() >= dataManager.getCheckMax()) {
            return false;
        }

       // The success callback does nothing. The error callback clears discount info and calls
       // remoteRefreshFooter, which also nulls mUUID.
       cartPresenter.queryCartNextPage(true, new AbsRequestCallback() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, Object o, IDMContext context, Map<String, ?> map) {

            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o, boolean isCached, Map<String, ?> deviceInfo) {
                ComponentBizUtils.clearDiscountInfo(mIDMContext);
                remoteRefreshFooter();
            }
        });

        return true;
    }

    /**
     * Gets item ids.
     * @param relationComponentList the relation component list
     * @return the item ids
     */
    private String getItemIds(List<IDMComponent> relationComponentList) {
        // Joins the part after the first underscore of each key with commas. Example: "item_12"
        // and "item_34" give "12,34"; a key with no underscore is kept whole because indexOf
        // returns -1.
        StringBuilder itemIdsStringBuilder = new StringBuilder();
        List<String> itemsKeys = ComponentUtils.convertComponentKeys(relationComponentList);
        if (itemsKeys == null || itemsKeys.size() < 1) {
            return "";
        }
        for (int i = 0; i < itemsKeys.size(); i++) {
            String componentKey = itemsKeys.get(i);
            String itemId = componentKey.substring(componentKey.indexOf("_") + 1);
            itemIdsStringBuilder.append(itemId);
            if (i < itemsKeys.size() - 1) {
                itemIdsStringBuilder.append(",");
            }
        }
        return itemIdsStringBuilder.toString();
    }

    private void logForSelectAllAction(boolean isChecked) {
        try {
            CartPresenter presenter = (CartPresenter) mPresenter;
            // Sticky flag: once any select-all tap checks, it stays true for the presenter's
            // lifetime.
            presenter.mOnceManualCheckAll = presenter.mOnceManualCheckAll || isChecked;
            Pair<Integer, Integer> counts = getSelectedItemCountForLog();
            UserTrackUtils.click("Page_ShoppingCart_CheckAllSta-SubmitArea-CheckAll",
                              "cartItemCount=" + getAllItemCountForLog(),
                              "loadedItemCount=" + counts.first,
                              "selectedItemCountBeforePress=" + counts.second,
                              "isAllChecked=" + String.valueOf(isChecked));
        } catch (Exception ignored) {
        }
    }

    private void logForSelectShopAction(boolean isChecked) {
        try {
            String shopTitle = "";
            JSONObject bizArgs = null;
            // Title and bizArgs stay empty or null when the component or its fields are missing.
            // The footer state read below is still the value from before this shop tap reaches it.
            if (mComponent != null && mComponent.getFields() != null) {
                shopTitle = mComponent.getFields().getString("title");
                bizArgs = mComponent.getFields().getJSONObject("bizArgs");
            }
            UserTrackUtils.click("Page_ShoppingCart_CheckAllSta-Shop-Check", "isChecked=" + String.valueOf(isChecked),
                              "shop=" + shopTitle,
                              "onceManualCheckAll=" + ((CartPresenter) mPresenter).mOnceManualCheckAll,
                              "isAllCheckedStatus=" + getSelectAllButtonIsChecked(),
                              UserTrackUtils.convertToKVString(bizArgs));
        } catch (Exception ignored) {
        }
    }

    private void logForSelectItemAction(boolean isChecked) {
        try {
            String itemId;
            // A key like "item_" or one without an underscore yields an empty id instead of a bad
            // substring.
            if (mComponent.getKey().contains("_") && !mComponent.getKey().endsWith("_")) {
                itemId = mComponent.getKey().substring(mComponent.getKey().indexOf("_") + 1);
            } else {
                itemId = "";
            }
            UserTrackUtils.click("Page_ShoppingCart_CheckAllSta-Item-Check", "isChecked=" + String.valueOf(isChecked),
                              "item=" + itemId,
                              "onceManualCheckAll=" + ((CartPresenter) mPresenter).mOnceManualCheckAll,
                              "isAllCheckedStatus=" + getSelectAllButtonIsChecked());
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取底部全选按钮当前状态
     * @return
     */
    private boolean getSelectAllButtonIsChecked() {
        // Reads the footer's current state, which is still pre-press when called from the shop and
        // item loggers; returns false when there is no footer or it has no fields.
        IDMComponent footerComponent = ComponentBizUtils.findComponentsByTag(mIDMContext, "submit");
        if (footerComponent != null && footerComponent.getFields() != null) {
            return footerComponent.getFields().getBoolean("isChecked");
        }
        return false;
    }

    private int getAllItemCountForLog() {
        // Returns global allItemInfo.value, or -1 when any level of that path is missing.
        JSONObject global = mIDMContext.getGlobal();
        if (global != null && global.getJSONObject("allItemInfo") != null
            && global.getJSONObject("allItemInfo").getInteger("value") != null) {
            return global.getJSONObject("allItemInfo").getInteger("value");
        }
        return -1;
    }

    private Pair<Integer, Integer> getSelectedItemCountForLog() {
        // Returns (0, 0) when the context has no component list.
        Pair<Integer, Integer> counts = new Pair<Integer, Integer>(0, 0);
        List<IDMComponent> components = mIDMContext.getComponents();
        if (components == null) {
            return counts;
        }
        int totalCount = 0;
        int selectedCount = 0;
        for (IDMComponent component : components) {
            // Matches on the key prefix rather than the tag. Example: keys item_1 checked, item_2
            // unchecked and shop_9 give (2, 1).
            if (component != null && component.getKey() != null && component.getKey().startsWith("item")) {
                totalCount++;
                if (component.getFields() != null && component.getFields().getBoolean("isChecked")) {
                    selectedCount++;
                }
            }
        }
        counts = new Pair<Integer, Integer>(totalCount, selectedCount);
        return counts;
    }

    private boolean isManaging() {
        return ((DataManager)mPresenter.getDataManager()).isManaging();
    }

    private void postDelayShowLocalPrice(final UUID uuid) {
        // 本地快速计算
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Identity check: the run is skipped if a newer request replaced mUUID or
                // remoteRefreshFooter nulled it.
                if (mUUID != uuid) {
                    return;
                }
                // After mLocalCalcTime, shows the locally computed price, then schedules the
                // calculating tip for the same request.
                mPresenter.getViewManager().refresh(31);
                postDelayShowCalcTip(uuid);
            }
        }, mLocalCalcTime);
    }

    /**
     * 延迟显示计算中文案
     *
     * @param uuid
     */
    public void postDelayShowCalcTip(final UUID uuid) {
        // The delay is measured from the local-price run, so the tip appears mCalcLoadingTime
        // after the request started. Example: 800 and 300 give a local price at 300 ms and the tip
        // at 800 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mUUID != uuid) {
                    return;
                }
                // Sets the in-progress discount text; a response arriving first nulls mUUID and
                // the check above skips this.
                ComponentBizUtils.setDiscountAndCalculatorTips(mIDMContext, "优惠金额计算中...", "");
                mPresenter.getViewManager().refresh();
            }
        }, (mCalcLoadingTime - mLocalCalcTime));
    }

    /**
     * Sendcheckrequest
     */
    private void sendCheckRequest() {
        // Timings are re-read from the switch configuration on every request.
        SwitchConfig switchConfig = ((CartPresenter) mPresenter).getSwitchConfig();
        mCalcLoadingTime = switchConfig.getAsyncCalcLoadingTime();
        mLocalCalcTime = switchConfig.getAsyncLocalCalcTime();
        // The UUID is stored before scheduling, so the runnables and the request callback all
        // compare against the same instance.
        final UUID uuid = UUID.randomUUID();
        mUUID = uuid;
        postDelayShowLocalPrice(uuid);
        DataManager dataManager = (DataManager) mPresenter.getDataManager();
        dataManager.sendRespondRequest(mComponent, mEvent, false,
                                       new AbsRequestCallback() {

                                           @Override
                                           public boolean isDealDataOuter(int i, MtopResponse mtopResponse, Object o) {
                                               // The callback's object argument is compared to the
                                               // current mUUID; a mismatch returns true, taking the
                                               // response out of normal handling.
                                               if (mUUID != o) {
                                                   // uuid 已被替换，丢弃旧请求的结果
                                                   return true;
                                               }
                                               return super.isDealDataOuter(i, mtopResponse, o);
                                           }

                                           @Override
                                           public void onSuccess(int i, MtopResponse mtopResponse, Object o, IDMContext context, Map<String, ?> map) {
                                               // On success, remoteRefreshFooter nulls mUUID, so
                                               // any still-pending local-price or tip runnable
                                               // turns into a no-op.
                                               remoteRefreshFooter();

                                           }

                                           @Override
                                           public void onError(int i, MtopResponse mtopResponse, Object o, boolean isCached, Map<String, ?> deviceInfo) {
                                               // On failure, discount info is cleared first so the
                                               // refreshed footer shows no stale discount.
                                               ComponentBizUtils.clearDiscountInfo(mIDMContext);
                                               remoteRefreshFooter();
                                           }
                                       },
                                       uuid);
    }

    /**
     * Calculatepromotion
     * @param calculatePopManualCheck
     */
    private void calculatePromotion(boolean calculatePopManualCheck) {
        // Without network, no request is sent; the user gets a toast and the footer is refreshed
        // with discount info cleared.
        if (!NetworkUtils.available(mContext)) {
            UToast.showToast(mContext, "亲，您的网络状况不太好哦!");
            localRefreshFooter();
            return;
        }
        DataManager dataManager = (DataManager) mPresenter.getDataManager();
        // A request goes out only when the calculate manager wants one on check and accepts the
        // current checked-item count; every other branch only refreshes locally.
        if (dataManager.getCalculateManager().needSendRequestWhenCheck()) {
            // 获取已经选择的商品
            List<IDMComponent> checkedComponents = ComponentBizUtils.getCheckedItems(mIDMContext);
            int checkedItemCount = checkedComponents != null ? checkedComponents.size() : 0;
            if (dataManager.getCalculateManager().isCheckedCountValid(checkedItemCount)) {
                // From the pop-up, the footer is cleared and the pop-up's calculation components
                // are hidden before the new request.
                if (calculatePopManualCheck) {
                    localRefreshFooter();
                    hideFloatDetail();
                }
                sendCheckRequest();
            } else {
                localRefreshFooter();
            }
        } else {
            localRefreshFooter();
        }
    }

    /**
     * Localrefreshfooter
     */
    private void localRefreshFooter() {
        // Clears discount info and redraws without touching mUUID.
        ComponentBizUtils.clearDiscountInfo(mIDMContext);
        mPresenter.getViewManager().refresh();
    }

    /**
     * Remoterefreshfooter
     */
    public void remoteRefreshFooter() {
        // Nulling mUUID makes every pending runnable and any later response from an earlier
        // request count as stale.
        mUUID = null;
        mPresenter.getViewManager().refresh();
        mPresenter.getViewManager().refreshPopupContainer();
    }

    /**
     * 子节点勾选状态修改：组件 + 数据
     *
     * @param isChecked
     */
    private List<IDMComponent> handleItemChecked(boolean isChecked) {
        // Assumes item, then group, then shop section. Without a grandparent, only the tapped item
        // is returned and no shop state changes.
        List<IDMComponent> relationComponentList = new ArrayList<IDMComponent>();
        relationComponentList.add(mComponent);
        IDMComponent parent = mComponent.getParent();
        if (parent == null || parent.getParent() == null) {
            return relationComponentList;
        }
        // 捆绑商品
        relationComponentList.addAll(handleRelationItemChecked(parent, isChecked));
        IDMComponent shopPondent = parent.getParent();
        if (shopPondent == null) {
            return relationComponentList;
        }
        // The shop is checked only if every checkable item in every group of the section is
        // checked. Example: two checkable items with one unchecked gives false.
        boolean isShopCheckedAfterChecked = true;
        //遍历所有的组ponent
        for (IDMComponent tmp : shopPondent.getChildren()) {
            if (tmp == null) {
                continue;
            }
            //遍历某个组ponent的子节点
            List<IDMComponent> children = tmp.getChildren();
            for (IDMComponent tmpItem : children) {
                if (tmpItem != null && "item".equals(tmpItem.getTag()) && !isChecked(tmpItem) &&
                    ComponentBizUtils.canCheck(isManaging(), tmpItem)) {
                    isShopCheckedAfterChecked = false;
                    // Leaves only the inner loop; the outer loop keeps scanning, but the flag
                    // cannot turn true again.
                    break;
                }
            }
        }
        // Only the first shop-tagged child of the section receives the computed state.
        for (IDMComponent tmp : shopPondent.getChildren()) {
            if (tmp != null && "shop".equals(tmp.getTag())) {
                setComponentSelectState(tmp, isShopCheckedAfterChecked);
                break;
            }
        }
        return relationComponentList;
    }

    /**
     * Returns an empty list unless the group is tagged group and counts as a relation item. The
     * tapped component is excluded by equals.
     */
    private List<IDMComponent> handleRelationItemChecked(IDMComponent groupComponent, boolean isChecked) {
        List<IDMComponent> relationComponentList = new ArrayList<IDMComponent>();
        if (groupComponent == null) {
            return relationComponentList;
        }
        // 不是 捆绑商品或者包邮 直接返回
        if (!"group".equals(groupComponent.getTag())
            || !ComponentBizUtils.isRelationItem(groupComponent)) {
            return relationComponentList;
        }
        // 同组的其他商品设置为相同勾选状态
        List<IDMComponent> children = groupComponent.getChildren();
        for (IDMComponent component : children) {
            if (!mComponent.equals(component) && component != null && "item".equals(
                component.getTag())) {
                setComponentSelectState(component, isChecked);
                relationComponentList.add(component);
            }
        }
        return relationComponentList;
    }

    /**
     * Handleshopchecked
     * @param isChecked
     * @return
     */
    private List<IDMComponent> handleShopChecked(boolean isChecked) {
        List<IDMComponent> relationComponentList = new ArrayList<IDMComponent>();
        // 找所有子节点 并设置成 isChecked
        IDMComponent shopSection = mComponent.getParent();
        if (shopSection == null) {
            return relationComponentList;
        }
        List<IDMComponent> allSection = shopSection.getChildren();
        for (IDMComponent component : allSection) {
            if (component == null || !"group".equals(component.getTag())) {
                continue;
            }
            List<IDMComponent> children = component.getChildren();
            if (component == null || children == null || children.isEmpty()) {
                continue;
            }
            // Non-checkable items keep their state. Relation siblings are gathered once per
            // checkable item, so a bundle's siblings can appear several times in the list.
            for (IDMComponent rChild : children) {
                if (rChild != null && "item".equals(rChild.getTag()) && ComponentBizUtils.canCheck(
                    isManaging(), rChild)) {
                    setComponentSelectState(rChild, isChecked);
                    // 关联的商品
                    relationComponentList.addAll(handleRelationItemChecked(component, isChecked));
                    relationComponentList.add(rChild);
                }
            }
        }
        return relationComponentList;
    }

    private void updateSubmitChecked() {
        // The footer is checked only when every checkable shop and item in the whole context is
        // checked; the result is also stored in the data manager.
        boolean submitIsChecked = true;
        List<IDMComponent> allComponents = mIDMContext.getComponents();
        IDMComponent submitComponent = null;
        for (IDMComponent component : allComponents) {
            if (component == null) {
                continue;
            }
            String tag = component.getTag();
            if ("shop".equals(tag) || "item".equals(tag)) {
                if (!isChecked(component) && ComponentBizUtils.canCheck(isManaging(), component)) {
                    submitIsChecked = false;
                }
            } else if ("submit".equals(tag)) {
                submitComponent = component;
            }
        }
        // Without a submit component, neither the footer nor the data manager flag is touched.
        if (submitComponent != null) {
            setComponentSelectState(submitComponent, submitIsChecked);
            ((DataManager) mPresenter.getDataManager()).setSelectAllButtonChecked(submitIsChecked);
        }
    }

    /**
     * 全选逻辑
     *
     * @param selectAll
     */
    private List<IDMComponent> handleSubmitChecked(boolean selectAll) {
        // Sets every checkable shop and item to the footer's new state; the returned list holds
        // items only, and non-checkable ones keep their state.
        List<IDMComponent> items = new ArrayList<IDMComponent>();
        List<IDMComponent> allComponent = mIDMContext.getComponents();
        if (allComponent == null) {
            return items;
        }
        for (IDMComponent component : allComponent) {
            if (component == null) {
                continue;
            }
            String tag = component.getTag();
            if ("shop".equals(tag) && ComponentBizUtils.canCheck(isManaging(), component)) {
                setComponentSelectState(component, selectAll);
            } else if ("item".equals(tag) && ComponentBizUtils.canCheck(isManaging(), component)) {
                setComponentSelectState(component, selectAll);
                items.addAll(handleRelationItemChecked(component.getParent(), selectAll));
                items.add(component);
            }
        }
        return items;
    }

    private void promotionBubbleManager() {

        // Delegates only when the presenter is a CartPresenter; otherwise nothing happens.
        if (mPresenter instanceof CartPresenter) {
            ((CartPresenter) mPresenter).promotionBubbleManager();
        }
    }

    /**
     * 设置组件渲染的数据，并且给更新回调的event
     *
     * @param component
     * @param isChecked
     */
    private void setComponentSelectState(IDMComponent component, boolean isChecked) {
        if (component == null) {
            return;
        }
        // Stored as the string "true" or "false", which is the form isChecked compares against.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put(KEY_SELECT_IS_CHECKED, String.valueOf(isChecked));
        writeDataBackToComponent(component, data);

        // 同时更新下event
        writeDataToEvent(component, data);
    }

    /**
     * 设置给事件
     *
     * @param component
     * @param data
     */
    private void writeDataToEvent(IDMComponent component, Map<String, ? extends Object> data) {
        // Finds the component's event for the current trigger area and event type; if none
        // matches, only the component data is updated.
        Map<String, List<IDMEvent>> eventMap = component.getEventMap();
        if (eventMap == null) {
            return;
        }
        List<IDMEvent> idmEventList = eventMap.get(mEvent.getTriggerArea());
        if (idmEventList == null) {
            return;
        }
        IDMEvent event = getEventByType(idmEventList, mEvent.getEventType());
        writeDataBackToEvent(event, data);
    }

    /**
     * 通过type 获取事件
     * @param events    事件列表
     * @param eventType 事件类型
     * @return 事件
     */
    private IDMEvent getEventByType(List<IDMEvent> events, String eventType) {
        // Returns the first event whose type matches; a null type or empty list gives null.
        if (events == null || events.isEmpty()) {
            return null;
        }
        for (IDMEvent event : events) {
            if (event != null && eventType != null && eventType.equals(event.getType())) {
                return event;
            }
        }
        return null;
    }

    /**
     * Only the string "true" counts; missing fields, a missing key or any other value counts as
     * unchecked.
     */
    private boolean isChecked(IDMComponent component) {
        if (component == null || component.getFields() == null) {
            return false;
        }
        JSONObject fields = component.getFields();
        return fields.containsKey("isChecked") && "true".equals(fields.getString("isChecked"));
    }

    /**
     * Hidefloatdetail
     */
    private void hideFloatDetail() {

        // Scans every component in the data context and hides those flagged as pop-up calculation
        // components; an absent flag reads as false.
        DMContext dataContext = (DMContext) mPresenter.getDataContext();
        Collection<DMComponent> componentMap = dataContext.getComponentMap().values();

        for (DMComponent dmComponent : componentMap) {
            if (dmComponent.getFields() == null) {
                continue;
            }

            if (dmComponent.getFields().getBooleanValue("calculatePopIsCalculateComponent")) {
                ComponentBizUtils.hideComponent(dmComponent);
            }

        }

        // Redraws the pop-up so the hidden components disappear before the recalculation request
        // is sent.
        mPresenter.getViewManager().refreshPopupContainer();
    }

    /**
     * Returns null when the extra is missing or is not a component, which leaves
     * calculatePopManualCheck false.
     */
    private IDMComponent getOriginalComponent(TradeEvent event) {
        Object originComponent = event.getExtraData("eventParamOriginTriggerModel");
        if (originComponent instanceof IDMComponent) {
            return (IDMComponent) originComponent;
        }
        return null;
    }
}
