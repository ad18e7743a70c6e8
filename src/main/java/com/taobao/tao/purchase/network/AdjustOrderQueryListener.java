/*
 * Receives the result of an adjust-order query for a PurchaseCoreActivity. On success the response
 * bytes go straight to the view builder to rebuild the page. On failure it hides the progress view
 * and reloads data if the buy engine rolls back, then reacts to the error code. For every error
 * code it finally sends a front trace tagged adjustOrderRequest with the message, the code and the
 * component given to setAdjustComponent.
 */
package com.taobao.tao.purchase.network;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.tao.purchase.utils.PurchaseUtils;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class AdjustOrderQueryListener implements QueryListener {
    public static transient volatile IpChange $ipChange;
    private PurchaseCoreActivity activity;
    /**
     * Set only through setAdjustComponent and read only by the failure trace; it is null there if
     * the setter was never called.
     */
    private Component adjustComponent;

    public AdjustOrderQueryListener(PurchaseCoreActivity activity) {
        this.activity = activity;
    }

    public void setAdjustComponent(Component component) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.adjustComponent = component;
        } else {
            ipChange.ipc$dispatch("setAdjustComponent.(Lcom/taobao/wireless/trade/mbuy/sdk/co/Component;)V", new Object[]{this, component});
        }
    }

    @Override // com.taobao.tao.purchase.network.QueryListener
    public void onSuccess(byte[] data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.activity.viewBuilder.buildView(data);
        } else {
            ipChange.ipc$dispatch("onSuccess.([B)V", new Object[]{this, data});
        }
    }

    @Override // com.taobao.tao.purchase.network.QueryListener
    public void onFailure(String errorCode, String errorMessage, byte[] data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.activity.viewBuilder.viewFrame.dismissProgressView();
            // reloadData runs only when executeRollback reports true, and it runs before the
            // error-code branch acts.
            if (this.activity.buyEngine.executeRollback()) {
                this.activity.viewBuilder.reloadData();
            }
            // Session expiry finishes the activity, but the trace below is still sent afterwards.
            if ("FAIL_SYS_SESSION_EXPIRED".equals(errorCode)) {
                this.activity.finish();
            } else if ("NO_ADDRESS".equals(errorCode)) {
                this.activity.viewBuilder.dealWithNoAddress();
            } else {
                // In a debuggable build the code is appended with no separator: message Busy and
                // code X1 give BusyX1. The trace below then records this longer message.
                if (PurchaseUtils.isDebuggable(this.activity)) {
                    errorMessage = errorMessage + errorCode;
                }
                PurchaseUtils.showToast(errorMessage, this.activity);
            }
            // Reached from every branch, so each failure is traced with the message as it was
            // finally shown.
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("msg", errorMessage);
            jSONObject.put("errorCode", errorCode);
            PurchaseUtils.startFrontTrace(this.activity, "adjustOrderRequest", "800002", "adjust提交出错", jSONObject, this.adjustComponent);
            return;
        }
        ipChange.ipc$dispatch("onFailure.(Ljava/lang/String;Ljava/lang/String;[B)V", new Object[]{this, errorCode, errorMessage, data});
    }
}
