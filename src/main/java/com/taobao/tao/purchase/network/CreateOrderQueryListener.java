/*
 * Receives the create-order gateway answer for a purchase page: both outcomes first close the
 * progress view and record profiling events, then a success parses the answer's "data" object and
 * hands it to an injected AlipayInvoker, while a failure either closes the page on an expired
 * session or shows the error as a toast. The activity and the lazily supplied invoker are the only
 * state, set up in the constructor.
 */
package com.taobao.tao.purchase.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.protocol.inject.wrapper.ProfileWrapper;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.tao.purchase.definition.AlipayInvoker;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;
import com.taobao.tao.purchase.utils.PurchaseUtils;

/**
 * Handles create-order answers: the created order's "data" (its pay address and order id) goes to the host app's
 * cashier; a failure keeps the page open and shows the message.
 */
public class CreateOrderQueryListener implements QueryListener {
    public PurchaseCoreActivity activity;

    @ExternalInject
    public Lazy<AlipayInvoker> alipayInvoker;

    public CreateOrderQueryListener(PurchaseCoreActivity activity) {
        this.activity = activity;
        // alipayInvoker is never assigned in this class itself, so onSuccess checks both the Lazy
        // and what it yields for null.
        InjectEngine.inject(this);
    }

    @Override
    public void onSuccess(byte[] data) {
        ProfileWrapper.watchCreateOrderRequestEnd();
        ProfileWrapper.commitCreateOrderSuccessEvent();
        // The progress view is closed before the answer is parsed, so the page is no longer
        // blocked whatever the parse finds.
        activity.viewBuilder.viewFrame.dismissProgressView();
        ProfileWrapper.watchCreateOrderLoadEnd();
        JSONObject order = null;
        try {
            // Any exception here, from decoding or from malformed JSON, leaves order null and ends
            // in the failure toast below.
            JSONObject answer = JSON.parseObject(new String(data, "utf-8"));
            order = answer == null ? null : answer.getJSONObject("data");
        } catch (Exception e) {
            // an unreadable answer creates nothing to pay
        }
        // An answer without a "data" object is treated the same as an unreadable one.
        if (order == null) {
            PurchaseUtils.showToast("下单失败，请稍后重试", activity);
            return;
        }
        // With no invoker the order has been created but nothing opens to pay for it, and no
        // message is shown.
        AlipayInvoker invoker = alipayInvoker == null ? null : alipayInvoker.get();
        if (invoker != null) {
            invoker.invoke(activity, order);
        }
    }

    @Override
    public void onFailure(String errorCode, String errorMessage, byte[] data) {
        ProfileWrapper.watchCreateOrderRequestEnd();
        ProfileWrapper.commitCreateOrderFailureEvent(errorCode, errorMessage);
        ProfileWrapper.watchCreateOrderLoadEnd();
        activity.viewBuilder.viewFrame.dismissProgressView();
        // An expired session closes the purchase page instead of showing a toast.
        if ("FAIL_SYS_SESSION_EXPIRED".equals(errorCode)) {
            activity.finish();
            return;
        }
        // In debuggable builds the error code is appended to the message, so a toast shows both.
        if (PurchaseUtils.isDebuggable(activity)) {
            errorMessage = errorMessage + errorCode;
        }
        PurchaseUtils.showToast(errorMessage, activity);
    }
}
