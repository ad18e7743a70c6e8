/*
 * Builds and sends one POST request to the "mtop.etao.fe.chaojisheng.draw.hongbao" API from values
 * held by a FollowOrderBuilder, and acts as its own result callback. The constructor fixes the API
 * and the parameters. sendRequest(Activity) starts the call and may show a loading dialog.
 * decodeResult turns the returned JSON into a FollowOrderResponse, and result closes the dialog
 * and passes the response to the builder's listener. The dialog field is the state shared between
 * sending and receiving, so it is only closed once result runs after a send.
 */
package com.alibaba.ariver.detai.mtop;

import telnenor.com.unwbase.net.ApiInfo;
import telnenor.com.unwbase.net.RxMtopRequest;
import telnenor.com.unwbase.net.RxMtopResponse;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.telnenor.order.constants.OrderOrange;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.common.view.CheckBenefitDialog;
import com.taobao.sns.usertrack.AutoUserTrack;

public class FollowOrderRequest extends RxMtopRequest<FollowOrderResponse> implements RxMtopRequest.RxMtopResult<FollowOrderResponse> {
    /**
     * When this hook is set, each method forwards its call to it with the method's signature
     * string and arguments instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Set only by sendRequest(Activity) and cleared by result, so this request tracks at most one
     * dialog at a time.
     */
    private CheckBenefitDialog mLoadingDialog;
    /**
     * Taken from the builder and may be null; result checks for that before notifying.
     */
    private FollowOrderListener listener;
    public FollowOrderRequest(FollowOrderBuilder builder) {
        super();
        this.listener = builder.getListener();
        setApiInfo(new ApiInfo("mtop.etao.fe.chaojisheng.draw.hongbao", "1.0", true, true).setUseWua(true));
        appendParam("src", "android");
        // content and scenario are always appended, even when empty. The optional keys below are
        // sent only when the builder holds non-empty text for them.
        appendParam("content", builder.getContent());
        appendParam("scenario", builder.getScenario());
        appendParam("os", "android");
        if (!TextUtils.isEmpty(builder.getExParams())) {
            appendParam("exParams", builder.getExParams());
        }
        if (!TextUtils.isEmpty(builder.getDebug())) {
            appendParam("debug", builder.getDebug());
        }
        if (!TextUtils.isEmpty(builder.getItemInfo())) {
            appendParam("itemInfo", builder.getItemInfo());
        }
        if (!TextUtils.isEmpty(builder.getSkuList())) {
            appendParam("skuList", builder.getSkuList());
        }
        if (!TextUtils.isEmpty(builder.getPlaceOrderUrl())) {
            appendParam("placeOrderUrl", builder.getPlaceOrderUrl());
        }
        if (!TextUtils.isEmpty(builder.getDetailInfo())) {
            appendParam("detailInfo", builder.getDetailInfo());
        }
        enablePost(true);
    }

    @Override
    public void sendRequest() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendRequest.()V", new Object[]{this});
        } else {
            // Passes this object to the inherited overload that takes the result callback, so no
            // loading dialog is shown on this path.
            sendRequest(this);
        }
    }

    public void sendRequest(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendRequest.(Landroid/app/Activity;)V", new Object[]{this, activity});
            return;
        }

        // The remote switch only decides whether a dialog may appear; the request is sent in both
        // branches.
        if (OrderOrange.getInstance().isUseFollowDialog()) {
            sendRequest(this);
            // A new dialog is made only when none is showing and the activity is non-null and not
            // finishing, so dialogs are not stacked or attached to a closing activity.
            if ( (mLoadingDialog == null || !mLoadingDialog.isShowing()) && activity != null && !activity.isFinishing()) {
                mLoadingDialog = new CheckBenefitDialog(activity);
                mLoadingDialog.show();
            }
        } else {
            sendRequest(this);
        }


    }

    @Override
    public FollowOrderResponse decodeResult(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (FollowOrderResponse) ipChange.ipc$dispatch("decodeResult.(Lcom/alibaba/fastjson/JSONObject;)Lcom/alibaba/ariver/detai/mtop/FollowOrderResponse;", new Object[]{this, data});
        }

        // Parsing failures are caught inside the FollowOrderResponse constructor, so an object is
        // returned even for malformed data, with unread fields at their defaults.
        return new FollowOrderResponse(data);
    }

    @Override
    public void result(RxMtopResponse<FollowOrderResponse> response) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("result.(Lalimama/com/unwbase/net/RxMtopResponse;)V", new Object[]{this, response});
            return;
        }

        // The dialog is dismissed with or without a listener. A failure while dismissing is
        // tracked, and the listener still gets the response.
        try {
            if (mLoadingDialog != null) {
                mLoadingDialog.loadingDismiss();
                // Clearing the field lets a later send create a fresh dialog.
                mLoadingDialog = null;
            }
        } catch (Exception e) {
            // The exception text is appended directly to the event name, giving
            // "EventReceive_Exception" followed by e.toString().
            AutoUserTrack.UserPath.triggerUserPathTrack(AutoUserTrack.UserPath.CART_H5_HONGBAO, "EventReceive_Exception" + e.toString());
        }
        if (listener != null) {
            // The listener gets the response wrapper as received, with no check here of whether
            // the call succeeded.
            listener.complete(response);
        }
    }

    public static Object ipc$super(FollowOrderRequest request, String name, Object... args) {
        try {
            // No superclass methods are routed here, so every name reaches the exception below,
            // which reports the name and its hash.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/alibaba/ariver/detai/mtop/FollowOrderRequest"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is erased, so the cast does no check and the throwable, checked or not, leaves as it
        // is; the declared return value is never produced.
        throw (T) thrown;
    }
}
