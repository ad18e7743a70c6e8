/*
 * Default handler for an empty result: with no $ipChange installed, onEmpty shows one fixed toast
 * message through UToast for any operation, and ignores the presenter and the response; with one
 * installed, the call is handed to it instead.
 */
package com.alibaba.android.alicart.core.view.status.defaultHandler;

import android.content.Context;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.view.status.IEmpty;
import com.alibaba.android.ultron.vfw.widget.UToast;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.MtopResponse;

public class EmptyHandler implements IEmpty {
    public static transient volatile IpChange $ipChange;

    @Override
    public void onEmpty(CartPresenter presenter, Context context, int operation, MtopResponse response) {
        IpChange ipChange = $ipChange;
        // The instanceof test is false for null as well, so the toast path runs whenever nothing
        // is installed.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            UToast.showToast(context, "服务异常,请稍后重试!");
        } else {
            ipChange.ipc$dispatch("onEmpty.(Lcom/alibaba/android/alicart/core/CartPresenter;Landroid/content/Context;ILmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, presenter, context, new Integer(operation), response});
        }
    }
}
