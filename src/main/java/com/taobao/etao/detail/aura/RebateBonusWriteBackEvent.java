/*
 * Handles the bonusInflationRefresh event by reading a resource key and an optional extension
 * object from the event fields, registering a show listener for that key with the resource view
 * manager, and then asking the strategy-rule service to request the resource. When the popup for
 * that key is shown and its fields carry a non-empty endTime, that value is written into the
 * event's render component fields. A props_writeback rule is then run through the instance's
 * adjustRules workflow. Only the AURA entry point does any work, and its exceptions are logged
 * rather than thrown.
 */
package com.taobao.etao.detail.aura;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAbsStrategyRule;
import telnenor.com.unwetaologger.impl.IUNWWrapLogger;
import telnenor.com.unwdetail.aura.event.IUNWExtendAuraEvent;
import telnenor.com.unweventparse.model.DXCombineResourceData;
import telnenor.com.unweventparse.resourceimpl.impls.manager.UNWResourceViewManager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.datamodel.render.AURARenderComponent;
import com.alibaba.android.aura.service.event.AURAEventIO;
import com.alibaba.android.aura.util.AURARuleUtils;
import com.alibaba.android.umf.datamodel.service.rule.UMFRuleAction;
import com.alibaba.android.umf.datamodel.service.rule.UMFRuleIO;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 一淘优惠券回写事件
 *   功能：请求资源位，弹窗展示后回写一淘优惠券组件
 *   ( AuraEventHandler )
 */
public final class RebateBonusWriteBackEvent implements IUNWExtendAuraEvent {
    public static final String EVENT_TYPE = "bonusInflationRefresh";
    private static final String TAG = "RebateBonusWriteBackEvent";

    /**
     * 处理一淘优惠券事件：请求资源位并监听其展示
     *
     * @param auraEventIO
     */
    public void handleEtaoCoupon(AURAUserContext userContext, AURAEventIO auraEventIO) {
        // Any exception from parsing the fields, looking up services or sending the request is
        // logged under TAG and swallowed here.
        try {
            JSONObject eventFieldsObject = auraEventIO.getEventModel().getEventFields();
            if (eventFieldsObject != null) {
                String resKey = eventFieldsObject.getString("noahResKey");
                // A missing or empty noahResKey logs the whole fields object and returns before
                // any listener is registered or request sent.
                if (TextUtils.isEmpty(resKey)) {
                    UNWManager.getInstance().getService(IUNWWrapLogger.class).error(TAG, "onHandleEvent", "parameter error: " + eventFieldsObject);
                    return;
                }
                JSONObject extendObj = new JSONObject();
                // 将etaoNoahExt带入request，缺省时送空对象
                if (eventFieldsObject.getJSONObject("etaoNoahExt") != null) {
                    extendObj = eventFieldsObject.getJSONObject("etaoNoahExt");
                }
                // The listener is added before the request is issued, so it is in place when the
                // resource for this key is shown. It captures this event's IO and user context, so
                // the write-back targets the component that raised the event.
                UNWResourceViewManager.getInstance().addShowListenerCallBack(resKey, new UNWResourceViewManager.ShowListener() {
                    @Override
                    public void onShow(PopupWindow popupWindow, DXCombineResourceData dxCombineResourceData) {
                        UNWManager.getInstance().getService(IUNWWrapLogger.class).info("DetailNoahRes", "showSuccess", "resKey: " + resKey + ",  extendObj: " + dxCombineResourceData.fieldsObj);
                        // 弹窗展示后若返回endTime，回写券组件
                        if (dxCombineResourceData.fieldsObj != null && !TextUtils.isEmpty(dxCombineResourceData.fieldsObj.getString("endTime"))) {
                            refreshCouponViewForAura(auraEventIO, userContext, dxCombineResourceData.fieldsObj);
                        }
                    }
                });

                IAbsStrategyRule strategyRule = UNWManager.getInstance().getService(IAbsStrategyRule.class);
                // The request takes an array of keys, which here holds only this one key. The
                // third argument is an empty object.
                JSONArray resArray = new JSONArray();
                resArray.add(resKey);
                strategyRule.execResMtop(resArray, extendObj, new JSONObject());
                UNWManager.getInstance().getService(IUNWWrapLogger.class).info("DetailNoahRes", "request", "resArray: " + resArray + ",  extendObj: " + extendObj);
            }
        } catch (Exception e) {
            UNWManager.getInstance().getService(IUNWWrapLogger.class).error(TAG, "onHandleEvent", "error: " + e.getMessage());
        }
    }

    /**
     * 回写aura券组件
     *
     * @param auraEventIO
     * @param extendObj
     */
    private void refreshCouponViewForAura(@Nullable AURAEventIO auraEventIO, AURAUserContext userContext, JSONObject extendObj) {
        // Returns silently when there is no event IO or no render component, so nothing is
        // written.
        if (auraEventIO == null) {
            return;
        }
        if (auraEventIO.getEventModel().getRenderComponent() == null) {
            return;
        }

        AURARenderComponent renderComponent = auraEventIO.getEventModel().getRenderComponent();
        // Map.put replaces any earlier endTime. For example, a popup endTime of 20:00 overwrites
        // the component's old value. Writing it first means the rule generated from this component
        // sees the new value.
        if (renderComponent.data != null && renderComponent.data.fields != null) {
            // 用于回写修改的实际参数
            Map<String, Object> fields = renderComponent.data.fields;
            // 需要回写协议定义的字段
            fields.put("endTime", extendObj.getString("endTime"));

            // 生成组件回写的规则
            UMFRuleAction currentWriteBackRule = AURARuleUtils.generateRuleAction("props_writeback", renderComponent, new HashMap<>());
            // 新建workflow去执行此规则
            UMFRuleIO io = new UMFRuleIO(Arrays.asList(currentWriteBackRule));
            // userContext 可能为空
            if (userContext != null) {
                // Without a user context the field is still changed in place, but no rule is
                // executed.
                userContext.getAURAInstance().executeFlow("aura.workflow.adjustRules", io, null);
            }
        }
    }


    @Override
    public void executeEvent(AURAUserContext userContext, AURAEventIO auraEventIO) {
        // A null IO or context makes the event a no-op.
        if (auraEventIO == null || userContext == null) {
            return;
        }
        handleEtaoCoupon(userContext, auraEventIO);
    }

    /**
     * The Context and JSON entry point does nothing for this event.
     */
    @Override
    public void executeEvent(Context context, JSONObject jsonObject) {

    }

    @Override
    public String getType() {
        return EVENT_TYPE;
    }
}
