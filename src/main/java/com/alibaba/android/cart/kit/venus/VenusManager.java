/*
 * Adjusts cart requests according to feature flags held in the cart engine context. parse reads
 * the feature object from the engine instance chosen by mCartFrom and stores the check-count limit
 * and the async-check flag. It also refreshes components when flags call for it and posts a
 * force-reload notification. setSubmitData and setExParamsMap then use that state to add group
 * data to cart queries and to flag other requests whose checked-item count exceeds the limit.
 * support() stays false until a parse sees asyncCheck true, and setCartFrom has to come before
 * parse for parse to read the intended engine instance.
 */
package com.alibaba.android.cart.kit.venus;

import com.alibaba.android.cart.kit.protocol.trigger.ACKSwitch;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentBizUtil;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.service.RequestType;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineContext;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.engine.ParseProtocol;
import com.taobao.wireless.trade.mcart.sdk.engine.SubmitProtocol;
import com.taobao.wireless.trade.mcart.sdk.utils.NotificationCenterImpl;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class VenusManager implements ParseProtocol, SubmitProtocol, Observer {
    /**
     * When set, every method of this class hands its call and arguments to this field instead of
     * running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * 0 until parse reads "maxCheckCount". A value of 0 or below means no limit in both
     * isValidCheckedCount and setExParamsMap.
     */
    private int mMaxCheckCount;

    /**
     * Starts false, so support() is false until a parsed feature sets asyncCheck to true.
     */
    private boolean mIsAsyncCheck = false;
    /**
     * Only read and written through its accessor pair in this class; it starts true.
     */
    private boolean mPromotionCountReminder = true;
    /**
     * Chooses which CartEngineForMtop instance every lookup reads, and which sources count as TSM.
     */
    private CartFrom mCartFrom = CartFrom.DEFAULT_CLIENT;

    public void setCartFrom(CartFrom cartFrom) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mCartFrom = cartFrom;
        } else {
            ipChange.ipc$dispatch("setCartFrom.(Lcom/taobao/wireless/trade/mcart/sdk/constant/CartFrom;)V", new Object[]{this, cartFrom});
        }
    }

    /**
     * True only when the ACKSwitch flag is on, the cart does not come from either TSM source, and
     * the last parsed feature turned async checking on.
     */
    public boolean support() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return ACKSwitch.enableVenus() && !comesFromTSM() && this.mIsAsyncCheck;
        }
        return ((Boolean) ipChange.ipc$dispatch("support.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Exactly two sources count as TSM: the native Taobao one and the native Tmall one.
     */
    private boolean comesFromTSM() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mCartFrom == CartFrom.TSM_NATIVE_TAOBAO || this.mCartFrom == CartFrom.TSM_NATIVE_TMALL;
        }
        return ((Boolean) ipChange.ipc$dispatch("comesFromTSM.()Z", new Object[]{this})).booleanValue();
    }

    public int getMaxCheckCount() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mMaxCheckCount;
        }
        return ((Number) ipChange.ipc$dispatch("getMaxCheckCount.()I", new Object[]{this})).intValue();
    }

    public boolean isPromotionCountReminder() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mPromotionCountReminder;
        }
        return ((Boolean) ipChange.ipc$dispatch("isPromotionCountReminder.()Z", new Object[]{this})).booleanValue();
    }

    public void setPromotionCountReminder(boolean promotionCountReminder) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mPromotionCountReminder = promotionCountReminder;
        } else {
            ipChange.ipc$dispatch("setPromotionCountReminder.(Z)V", new Object[]{this, Boolean.valueOf(promotionCountReminder)});
        }
    }

    /**
     * True whenever support() is false, whatever the argument. When support() is true, the
     * caller's flag decides: for example, required false gives false.
     */
    public boolean needAllCheckedComponents(boolean required) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return !support() || required;
        }
        return ((Boolean) ipChange.ipc$dispatch("needAllCheckedComponents.(Z)Z", new Object[]{this, Boolean.valueOf(required)})).booleanValue();
    }

    /**
     * Both arguments are ignored; the flags come from the engine context's feature object. A key
     * that is absent leaves the earlier stored value in place, so flags persist across parses.
     */
    @Override // com.taobao.wireless.trade.mcart.sdk.engine.ParseProtocol
    public void parse(String data, JSONObject json) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            CartEngineContext context = CartEngineForMtop.getInstance(this.mCartFrom).getContext();
            if (context != null) {
                JSONObject feature = context.getFeature();
                if (feature != null) {
                    if (feature.containsKey("maxCheckCount")) {
                        this.mMaxCheckCount = feature.getIntValue("maxCheckCount");
                    }
                    if (feature.containsKey("asyncCheck")) {
                        // Only a change from on to off triggers the refresh. Turning the flag on,
                        // or repeating the same value, does not.
                        boolean wasAsyncCheck = this.mIsAsyncCheck;
                        this.mIsAsyncCheck = feature.getBooleanValue("asyncCheck");
                        if (wasAsyncCheck && !this.mIsAsyncCheck) {
                            ComponentBizUtil.refreshComponentInfoWithoutCheckStatus(this.mCartFrom);
                        }
                    }
                    // Checked on every parse, so each parse that carries clientTotalPrice true
                    // repeats both the refresh and the promotion degrade.
                    if (feature.getBooleanValue("clientTotalPrice")) {
                        ComponentBizUtil.refreshComponentInfoWithoutCheckStatus(this.mCartFrom);
                        ComponentBizUtil.degradeGroupPromotionAndShopPromotion(this.mCartFrom);
                    }
                    // The notification is posted only when forceReload is true. Its text and title
                    // come out null when their keys are missing.
                    boolean booleanValue = feature.getBooleanValue("forceReload");
                    if (booleanValue) {
                        Feature feature2 = new Feature();
                        feature2.forceReload = booleanValue;
                        feature2.forceReloadText = feature.getString("forceReloadText");
                        feature2.forceReloadTitle = feature.getString("forceReloadTitle");
                        NotificationCenterImpl.getInstance().postNotification("cart_feature_update", feature2);
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("parse.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, data, json});
        }
    }

    /**
     * Acts only on Query_Carts requests while support() is true. It maps each group id to that
     * group's submit data for every group holding a checked valid item. Several items in one group
     * write the same key, so each group appears once. Items whose parent is not a GroupComponent
     * are skipped, and an empty or null item list leaves submitData untouched.
     */
    @Override // com.taobao.wireless.trade.mcart.sdk.engine.SubmitProtocol
    public void setSubmitData(JSONObject submitData, RequestType requestType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (requestType == RequestType.Query_Carts && support()) {
                List<ItemComponent> allCheckedValidItemComponents = CartEngineForMtop.getInstance(this.mCartFrom).getAllCheckedValidItemComponents();
                if (allCheckedValidItemComponents != null && !allCheckedValidItemComponents.isEmpty()) {
                    JSONObject groupData = new JSONObject();
                    for (ItemComponent itemComponent : allCheckedValidItemComponents) {
                        Component parent = itemComponent.getParent();
                        if (parent instanceof GroupComponent) {
                            GroupComponent groupComponent = (GroupComponent) parent;
                            groupData.put(groupComponent.getComponentId(), groupComponent.convertToSubmitData());
                        }
                    }
                    submitData.put("data", (Object) groupData);
                }
            }
        } else {
            ipChange.ipc$dispatch("setSubmitData.(Lcom/alibaba/fastjson/JSONObject;Lcom/taobao/wireless/trade/mcart/sdk/co/service/RequestType;)V", new Object[]{this, submitData, requestType});
        }
    }

    /**
     * Acts on every request type except Query_Carts, and only when the source is not TSM and a
     * positive limit is set. Example: with a limit of 50, 51 checked items add exceedCheckNum
     * "true". The key is never written as false.
     */
    @Override // com.taobao.wireless.trade.mcart.sdk.engine.SubmitProtocol
    public void setExParamsMap(Map<String, String> map, RequestType requestType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (requestType != RequestType.Query_Carts && !comesFromTSM() && this.mMaxCheckCount > 0 && getAllCheckedValidItemComponentsCount() > this.mMaxCheckCount) {
                map.put("exceedCheckNum", String.valueOf(true));
            }
        } else {
            ipChange.ipc$dispatch("setExParamsMap.(Ljava/util/Map;Lcom/taobao/wireless/trade/mcart/sdk/co/service/RequestType;)V", new Object[]{this, map, requestType});
        }
    }

    /**
     * With a limit of 50, a count of 0 gives false, 30 gives true and 51 gives false. With a limit
     * of 0 or below, any positive count gives true.
     */
    public boolean isValidCheckedCount() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int allCheckedValidItemComponentsCount = getAllCheckedValidItemComponentsCount();
            if ((this.mMaxCheckCount <= 0 || allCheckedValidItemComponentsCount <= this.mMaxCheckCount) && allCheckedValidItemComponentsCount != 0) {
                return true;
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("isValidCheckedCount.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * A null item list from the engine counts as 0.
     */
    private int getAllCheckedValidItemComponentsCount() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int i = 0;
            List<ItemComponent> allCheckedValidItemComponents = CartEngineForMtop.getInstance(this.mCartFrom).getAllCheckedValidItemComponents();
            if (allCheckedValidItemComponents != null) {
                i = allCheckedValidItemComponents.size();
            }
            return i;
        }
        return ((Number) ipChange.ipc$dispatch("getAllCheckedValidItemComponentsCount.()I", new Object[]{this})).intValue();
    }

    /**
     * Does nothing unless the forwarding field is set; observed changes are otherwise ignored.
     */
    @Override // java.util.Observer
    public void update(Observable observable, Object arg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("update.(Ljava/util/Observable;Ljava/lang/Object;)V", new Object[]{this, observable, arg});
        }
    }
}
