/*
 * Claims a single coupon when a render event fires. The coupon parameters from the event fields
 * are copied into a draw-coupon mtop request, and the response decides which toast is shown. On
 * success the coupon's render component is marked as drawn, first or second by index, and a rule
 * flow writes the changed props back. The asynchronous callback captures the event and user
 * context from the triggering call and uses them when the response arrives. Each method yields
 * first to a supporting hook.
 */
package com.taobao.etao.detail.aura;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwetaologger.impl.IUNWWrapLogger;
import telnenor.com.unwbase.net.RxMtopRequest;
import telnenor.com.unwbase.net.RxMtopResponse;
import telnenor.com.unwdetail.aura.event.IUNWExtendAuraEvent;
import telnenor.com.unwdetail.ext.wrapper.UNWDrawSingleCouponSubscriber;
import telnenor.com.unwshare.views.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.aura.AURAUserContext;
import com.alibaba.android.aura.datamodel.render.AURARenderComponent;
import com.alibaba.android.aura.datamodel.render.AURARenderComponentData;
import com.alibaba.android.aura.service.event.AURAEventIO;
import com.alibaba.android.aura.util.AURARuleUtils;
import com.alibaba.android.umf.datamodel.service.rule.UMFRuleAction;
import com.alibaba.android.umf.datamodel.service.rule.UMFRuleIO;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 领取优惠券
 */
public final class DrawSingleCouponEvent implements IUNWExtendAuraEvent {

    /**
     * Static hook consulted by every method, including the callback's own copy. A supporting hook
     * takes over the call.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "DrawSingleCouponEvent";
    public static final String EVENT_TYPE = "drawSingleCoupon";

    /**
     * 更新第一个券或者第二个券的当前状态
     *
     * @param couponIndex  当前需要刷新的是第两个券中的哪一个
     * @param event        触发的事件
     * @param auraUserContext 上下文
     */
    private void refreshCouponViewForAura(int couponIndex, @Nullable AURAEventIO event, AURAUserContext auraUserContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, couponIndex, event, auraUserContext});
            return;
        }
        // A null event or a negative index leaves the view untouched. Index 0 sets
        // firstCouponHasDrawed, and any other non-negative index, such as 1 or 5, sets
        // secondCouponHasDrawed.
        if (event != null && couponIndex > -1) {
            if (event.getEventModel().getRenderComponent() != null) {
                AURARenderComponent renderComponent = event.getEventModel().getRenderComponent();
                AURARenderComponentData data11 = renderComponent.data;
                if (null != data11) {
                    Map<String, Object> fields = data11.fields;
                    if (fields != null) {
                        if (couponIndex == 0) {
                            fields.put("firstCouponHasDrawed", "true");
                        } else {
                            fields.put("secondCouponHasDrawed", "true");
                        }
                        // Wraps a props_writeback rule action for this component, with an empty
                        // parameter map, in a rule IO and runs it through the adjustRules flow.
                        // With a null user context the fields are still changed, but no flow runs.
                        UMFRuleAction action = AURARuleUtils.generateRuleAction("props_writeback", renderComponent, new HashMap<String, Object>());
                        UMFRuleIO ruleIo = new UMFRuleIO(Arrays.asList(action));
                        if (auraUserContext != null) {
                            auraUserContext.getAURAInstance().executeFlow("aura.workflow.adjustRules", ruleIo, null);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void executeEvent(AURAUserContext auraUserContext, AURAEventIO auraEventIO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, auraUserContext, auraEventIO});
            return;
        }
        // A null context or event means the coupon is not claimed.
        if (auraEventIO != null && auraUserContext != null) {
            handleEtaoCoupon(auraUserContext, auraEventIO);
        }
    }

    /**
     * 领优惠券
     */
    public void handleEtaoCoupon(AURAUserContext auraUserContext, AURAEventIO auraEventIO) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, auraUserContext, auraEventIO});
            return;
        }
        try {
            // getIntValue gives 0 when couponIndex is absent, so such an event refreshes the first
            // coupon. A missing coupon object ends the handler before any request is built.
            JSONObject coupon = auraEventIO.getEventModel().getEventFields().getJSONObject("coupon");
            final int finalCouponIndex = auraEventIO.getEventModel().getEventFields().getIntValue("couponIndex");
            if (coupon == null) {
                return;
            }

            RxMtopRequest rxMtopRequest = new UNWDrawSingleCouponSubscriber.DrawCouponRequest();
            // Each coupon entry becomes a string parameter through toString. A null value throws,
            // and the outer catch logs it, so no request is sent.
            for (Map.Entry<String, Object> entry : coupon.getInnerMap().entrySet()) {
                rxMtopRequest.appendParam(entry.getKey(), entry.getValue().toString());
            }

            // 参数 uuId 改名为 uuid 后再发送
            String uuid = (String) rxMtopRequest.getParams().remove("uuId");
            // An empty or absent uuId leaves the request with no uuid parameter at all.
            if (!TextUtils.isEmpty(uuid)) {
                rxMtopRequest.appendParam("uuid", uuid);
            }

            // The result arrives asynchronously. finalCouponIndex, auraEventIO and auraUserContext
            // are captured here for the refresh on success.
            rxMtopRequest.sendRequest(new RxMtopRequest.RxMtopResult<JSONObject>() {

                private static transient ISurgeon $surgeonFlag;

                @Override
                public void result(RxMtopResponse<JSONObject> rxMtopResponse) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, rxMtopResponse});
                        return;
                    }
                    // Fallback text, used when the server gives no desc.
                    String retMsg = "领取失败，请稍候再试";
                    try {
                        if (rxMtopResponse != null && rxMtopResponse.isReqSuccess && rxMtopResponse.result != null) {
                            UNWManager.getInstance().getService(IUNWWrapLogger.class).info(TAG, "sendRequest", "response: " + rxMtopResponse.result);
                            Activity activity = UNWManager.getInstance().getService(IRouter.class).getCurrentActivity();
                            // A retCode of "0" inside data means the coupon was claimed, and only
                            // then is the view refreshed. Any other code shows data.desc, or the
                            // fallback text when desc is empty or null. A result without a data
                            // object throws here and falls into the catch, which logs the error
                            // and shows no toast.
                            if (TextUtils.equals("0", rxMtopResponse.result.getJSONObject("data").getString("retCode"))) {
                                ToastUtil.toast(activity, "优惠券领取成功", Toast.LENGTH_LONG, Gravity.CENTER);
                                refreshCouponViewForAura(finalCouponIndex, auraEventIO, auraUserContext);
                            } else {
                                retMsg = TextUtils.isEmpty(rxMtopResponse.result.getJSONObject("data").getString("desc")) ? retMsg : rxMtopResponse.result.getJSONObject("data").getString("desc");
                                ToastUtil.toast(activity, retMsg, Toast.LENGTH_LONG, Gravity.CENTER);
                            }
                        } else {
                            // This branch covers a null response, a false isReqSuccess flag or a
                            // null result. Its toast uses the event's own context instead of the
                            // router's current activity.
                            ToastUtil.toast(auraUserContext.getContext(), "领取失败，请稍候再试", Toast.LENGTH_LONG, Gravity.CENTER);
                        }
                    } catch (Exception e) {
                        UNWManager.getInstance().getService(IUNWWrapLogger.class).error(TAG, "onHandleEvent.result", "error: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            UNWManager.getInstance().getService(IUNWWrapLogger.class).error(TAG, "onHandleEvent", "error: " + e.getMessage());
        }
    }

    @Override
    public void executeEvent(Context context, JSONObject jsonObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, context, jsonObject});
            return;
        }
        String data = Objects.toString(jsonObject);
    }

    @Override
    public String getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return EVENT_TYPE;
    }
}
