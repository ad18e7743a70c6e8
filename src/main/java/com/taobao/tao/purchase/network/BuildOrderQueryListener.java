/*
 * Receives the result of the build-order query for a PurchaseCoreActivity and decides what the
 * user sees next. Success closes the request timing, records a success event and passes the bytes
 * to the view builder. Failure records the error, closes the timings, hides the progress view and
 * then branches on the error code. Session expiry finishes the activity, and a missing address is
 * passed to the view builder. Two address-state codes show a dialog that offers the address
 * editor, and any other code shows a one-button dialog whose confirm closes the activity.
 */
package com.taobao.tao.purchase.network;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.protocol.inject.wrapper.ProfileWrapper;
import com.taobao.android.trade.ui.dialog.TradeAlertDialog;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.tao.purchase.utils.PurchaseUtils;

public class BuildOrderQueryListener implements QueryListener {
    public static transient volatile IpChange $ipChange;
    /**
     * Set once by the constructor; every dialog listener reads it through the outer instance when
     * its button is tapped, not when the dialog is built.
     */
    public PurchaseCoreActivity activity;

    public BuildOrderQueryListener(PurchaseCoreActivity purchaseCoreActivity) {
        this.activity = purchaseCoreActivity;
    }

    @Override // com.taobao.tao.purchase.network.QueryListener
    public void onSuccess(byte[] data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The request-end mark and the success event are recorded before buildView, so they
            // come before any work or failure inside it.
            ProfileWrapper.watchBuildOrderRequestEnd();
            ProfileWrapper.commitBuildOrderSuccessEvent();
            this.activity.viewBuilder.buildView(data);
            return;
        }
        ipChange.ipc$dispatch("onSuccess.([B)V", new Object[]{this, data});
    }

    /**
     * Shows a titled dialog with the server's message. Confirm opens the address editor with
     * auto-fill on, prefilled from the query key's coordinates and POI id, using request code 71.
     * Cancel finishes the activity.
     */
    private void processError_MTOP_BIZ_USER_ADDRESS_IS_NOT_FULL(String message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            final TradeAlertDialog tradeAlertDialog = new TradeAlertDialog();
            tradeAlertDialog.setMessage(message);
            tradeAlertDialog.setDisplayTitle(true);
            tradeAlertDialog.setTitle("提示");
            tradeAlertDialog.show(this.activity.getFragmentManager(), "");
            tradeAlertDialog.setConfirmButtonClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        Bundle bundle = new Bundle();
                        // Double.parseDouble needs numeric text, for example 30.25; an empty or
                        // malformed latitude or longitude throws NumberFormatException and a null
                        // one throws NullPointerException. In either case the editor is not opened
                        // and the dialog is not dismissed.
                        bundle.putDouble("addressAutoFillLat", Double.parseDouble(BuildOrderQueryListener.this.activity.queryKey.getLatitude()));
                        bundle.putDouble("addressAutoFillLon", Double.parseDouble(BuildOrderQueryListener.this.activity.queryKey.getLongitude()));
                        bundle.putString("addressAutoFillPOIid", BuildOrderQueryListener.this.activity.queryKey.getPoiId());
                        bundle.putBoolean("addressAutoFill", true);
                        BuildOrderQueryListener.this.activity.navigator.get().openAddressEditor(BuildOrderQueryListener.this.activity, bundle, 71);
                        // dismiss runs only after openAddressEditor returns, so an exception in
                        // the launch leaves the dialog on screen.
                        tradeAlertDialog.dismiss();
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            });
            tradeAlertDialog.setCancelButtonClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Cancelling closes the whole activity, not just the dialog.
                        BuildOrderQueryListener.this.activity.finish();
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("processError_MTOP_BIZ_USER_ADDRESS_IS_NOT_FULL.(Ljava/lang/String;)V", new Object[]{this, message});
    }

    /**
     * Builds the same dialog as the not-full case, but confirm passes no coordinates. It opens the
     * editor with request code 54 and adds the query key's address id as defaultAddressId only
     * when that id is non-empty.
     */
    private void processError_MTOP_BIZ_USER_ADDRESS_IS_FULL(String message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            final TradeAlertDialog tradeAlertDialog = new TradeAlertDialog();
            tradeAlertDialog.setMessage(message);
            tradeAlertDialog.setDisplayTitle(true);
            tradeAlertDialog.setTitle("提示");
            tradeAlertDialog.show(this.activity.getFragmentManager(), "");
            tradeAlertDialog.setConfirmButtonClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        Bundle bundle = new Bundle();
                        // An empty or null address id leaves the bundle empty, so the editor opens
                        // with no default address.
                        if (!TextUtils.isEmpty(BuildOrderQueryListener.this.activity.queryKey.getAddressId())) {
                            bundle.putString("defaultAddressId", BuildOrderQueryListener.this.activity.queryKey.getAddressId());
                        }
                        BuildOrderQueryListener.this.activity.navigator.get().openAddressEditor(BuildOrderQueryListener.this.activity, bundle, 54);
                        tradeAlertDialog.dismiss();
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            });
            tradeAlertDialog.setCancelButtonClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // As in the not-full dialog, cancel finishes the activity.
                        BuildOrderQueryListener.this.activity.finish();
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("processError_MTOP_BIZ_USER_ADDRESS_IS_FULL.(Ljava/lang/String;)V", new Object[]{this, message});
    }

    @Override // com.taobao.tao.purchase.network.QueryListener
    public void onFailure(String errorCode, String errorMessage, byte[] data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The failure event and both timing ends are recorded before any branch, so every
            // error code is counted, including session expiry.
            ProfileWrapper.commitBuildOrderFailureEvent(errorCode, errorMessage);
            ProfileWrapper.watchBuildOrderRequestEnd();
            ProfileWrapper.watchBuildOrderLoadEnd();
            // The progress view is hidden before branching, so none of the dialogs below appears
            // over a spinner.
            this.activity.viewBuilder.viewFrame.dismissProgressView();
            if ("FAIL_SYS_SESSION_EXPIRED".equals(errorCode)) {
                this.activity.finish();
            } else if ("NO_ADDRESS".equals(errorCode)) {
                this.activity.viewBuilder.dealWithNoAddress();
            } else if ("MTOP_BIZ_USER_ADDRESS_IS_NOT_FULL".equals(errorCode)) {
                processError_MTOP_BIZ_USER_ADDRESS_IS_NOT_FULL(errorMessage);
            } else if ("MTOP_BIZ_USER_ADDRESS_IS_FULL".equals(errorCode)) {
                processError_MTOP_BIZ_USER_ADDRESS_IS_FULL(errorMessage);
            } else {
                // In a debuggable build the code is appended with no separator: message Busy and
                // code X1 show BusyX1.
                if (PurchaseUtils.isDebuggable(this.activity)) {
                    errorMessage = errorMessage + errorCode;
                }
                final TradeAlertDialog tradeAlertDialog = new TradeAlertDialog();
                // With the cancel button hidden, confirm is the only button the dialog offers, and
                // it finishes the activity.
                tradeAlertDialog.setDisplayCancelButton(false);
                tradeAlertDialog.setMessage(errorMessage);
                tradeAlertDialog.setDisplayTitle(true);
                tradeAlertDialog.setTitle("数据加载失败");
                tradeAlertDialog.show(this.activity.getFragmentManager(), "");
                tradeAlertDialog.setConfirmButtonClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // Finishing the activity is the only action for an unrecognised error
                            // code; no retry is offered.
                            BuildOrderQueryListener.this.activity.finish();
                        } else {
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        }
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("onFailure.(Ljava/lang/String;Ljava/lang/String;[B)V", new Object[]{this, errorCode, errorMessage, data});
        }
    }
}
