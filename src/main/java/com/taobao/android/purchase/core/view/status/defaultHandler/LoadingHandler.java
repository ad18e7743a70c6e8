/*
 * Shows a loading dialog while a purchase request runs and removes it when loading finishes.
 * onShowLoading builds a Container once and keeps it in mWindow, and onFinishLoading dismisses it
 * and clears the field, so the two calls are meant to come in pairs. Cancelling the dialog
 * dismisses it and, when the context is an Activity, finishes that Activity. Both methods forward
 * to the static $ipChange hook when it is set.
 */
package com.taobao.android.purchase.core.view.status.defaultHandler;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.core.PurchasePresenter;
import com.taobao.android.purchase.core.view.status.ILoading;
import com.taobao.android.purchase.core.view.widget.Container;
import com.taobao.etao.R;

public class LoadingHandler implements ILoading {

    public static transient volatile IpChange $ipChange;
    /**
     * The dialog on screen, or null when no loading is shown. While it is non-null, further
     * onShowLoading calls do nothing.
     */
    private Container mWindow;

    @Override
    public void onShowLoading(PurchasePresenter presenter, Context context, int requestCode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // requestCode is not checked, so overlapping requests share one dialog and the first
            // onFinishLoading removes it for all of them.
            if (this.mWindow == null) {
                this.mWindow = new Container(context, R.style.gh);
                this.mWindow.setContentView(View.inflate(context, R.layout.v6, null));
                // The no-argument initPosition gives a full-size, centred, undimmed window, as
                // laid out in Container.
                this.mWindow.initPosition();
                this.mWindow.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            dialog.dismiss();
                            // The context captured from onShowLoading decides the outcome: an
                            // Activity is finished along with the dialog, while any other context
                            // only loses the dialog.
                            Context ownerContext = context;
                            if (ownerContext instanceof Activity) {
                                ((Activity) ownerContext).finish();
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onCancel.(Landroid/content/DialogInterface;)V", new Object[]{this, dialog});
                    }
                });
                this.mWindow.show();
            }
        } else {
            Object[] objArr2 = {this, presenter, context, new Integer(requestCode)};
            ipChange.ipc$dispatch("onShowLoading.(Lcom/taobao/android/purchase/core/PurchasePresenter;Landroid/content/Context;I)V", objArr2);
        }
    }

    @Override
    public void onFinishLoading(PurchasePresenter presenter, Context context, int requestCode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Container container = this.mWindow;
            if (container != null) {
                container.dismiss();
                // Clearing the listener drops the reference to the captured context. Nulling
                // mWindow lets the next onShowLoading build a fresh dialog.
                this.mWindow.setOnCancelListener(null);
                this.mWindow = null;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onFinishLoading.(Lcom/taobao/android/purchase/core/PurchasePresenter;Landroid/content/Context;I)V", new Object[]{this, presenter, context, new Integer(requestCode)});
    }
}
