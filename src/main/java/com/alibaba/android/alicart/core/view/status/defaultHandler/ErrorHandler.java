/*
 * Default error handler that turns a failed network response into a toast of that response's own
 * message. Each method reads the static $ipChange once into a local. If one is installed, the
 * method forwards its arguments to it as an Object array keyed by a signature string, with
 * primitives boxed, instead of running its own body.
 */
package com.alibaba.android.alicart.core.view.status.defaultHandler;

import android.content.Context;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.view.status.IError;
import com.alibaba.android.ultron.vfw.widget.UToast;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.MtopResponse;

public class ErrorHandler implements IError {
    public static transient volatile IpChange $ipChange;

    @Override
    public void onError(CartPresenter presenter, Context context, int operation, MtopResponse response) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null response shows nothing; a non-null one shows getRetMsg() as is, whatever the
            // operation code.
            if (response != null) {
                UToast.showToast(context, response.getRetMsg());
            }
        } else {
            ipChange.ipc$dispatch("onError.(Lcom/alibaba/android/alicart/core/CartPresenter;Landroid/content/Context;ILmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, presenter, context, new Integer(operation), response});
        }
    }

    /**
     * This overload does its work only by forwarding to an installed $ipChange; without one it
     * returns and shows nothing, whatever isSystemError is.
     */
    @Override // com.alibaba.android.alicart.core.view.status.IError
    public void onError(CartPresenter presenter, Context context, int operation, MtopResponse response, boolean isSystemError) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onError.(Lcom/alibaba/android/alicart/core/CartPresenter;Landroid/content/Context;ILmtopsdk/mtop/domain/MtopResponse;Z)V", new Object[]{this, presenter, context, new Integer(operation), response, new Boolean(isSystemError)});
        }
    }
}
