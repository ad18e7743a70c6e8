/*
 * Default loading indicator that keeps at most one Container dialog in mWindow between
 * onShowLoading and onFinishLoading. onShowLoading builds and shows the dialog only while mWindow
 * is null, so repeated calls reuse the one already held. onFinishLoading dismisses it and clears
 * the field, so the next show builds a fresh one. Cancelling the dialog also finishes the hosting
 * Activity.
 */
package com.alibaba.android.alicart.core.view.status.defaultHandler;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.profile.UmbrellaMonitor;
import com.alibaba.android.alicart.core.view.status.Container;
import com.alibaba.android.alicart.core.view.status.ILoading;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class LoadingHandler implements ILoading {
    public static transient volatile IpChange $ipChange;
    /**
     * Non-null from the first onShowLoading until onFinishLoading; while it is set, later show
     * calls neither create nor show another dialog.
     */
    private Container mWindow;

    @Override
    public void onShowLoading(CartPresenter presenter, Context context, int operation) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mWindow == null) {
                View custom = View.inflate(context, R.layout.hz, null);
                this.mWindow = new Container(context, R.style.gh);
                this.mWindow.setContentView(custom);
                this.mWindow.initPosition();
                // On cancel the dialog is dismissed and, when the context is an Activity, that
                // Activity is finished, so backing out of the loading state also leaves the
                // screen.
                this.mWindow.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public transient volatile IpChange $ipChange;

                    @Override // android.content.DialogInterface.OnCancelListener
                    public void onCancel(DialogInterface dialog) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            dialog.dismiss();
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onCancel.(Landroid/content/DialogInterface;)V", new Object[]{this, dialog});
                    }
                });
                // The dialog is shown only for an Activity context that is not finishing. For any
                // other context mWindow is still set but never shown, and later show calls skip it
                // until onFinishLoading clears it.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing()) {
                        try {
                            this.mWindow.show();
                        } catch (Throwable e) {
                            UmbrellaMonitor.commitFailure("LoadingHandler", "LoadingHandler", "1.0", "LoadingHandler", "LoadingHandler", null, "errorActivity", e.getMessage());
                        }
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("onShowLoading.(Lcom/alibaba/android/alicart/core/CartPresenter;Landroid/content/Context;I)V", new Object[]{this, presenter, context, new Integer(operation)});
        }
    }

    @Override
    public void onFinishLoading(CartPresenter presenter, Context context, int operation) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Container container = this.mWindow;
            if (container != null) {
                container.dismiss();
                // Clearing the field lets the next onShowLoading build a new dialog. When nothing
                // is held, the call does nothing.
                this.mWindow = null;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onFinishLoading.(Lcom/alibaba/android/alicart/core/CartPresenter;Landroid/content/Context;I)V", new Object[]{this, presenter, context, new Integer(operation)});
    }
}
