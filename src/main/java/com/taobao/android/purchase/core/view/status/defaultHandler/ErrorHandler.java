/*
 * Handles a failed purchase request by toasting the message carried in the response. When the
 * static $ipChange hook is set, the call is forwarded through ipc$dispatch instead.
 */
package com.taobao.android.purchase.core.view.status.defaultHandler;

import android.content.Context;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.core.PurchasePresenter;
import com.taobao.android.purchase.core.view.status.IError;

import mtopsdk.mtop.domain.MtopResponse;

public class ErrorHandler implements IError {

    public static transient volatile IpChange $ipChange;

    @Override
    public void onError(PurchasePresenter presenter, Context context, int requestCode, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null response is skipped silently, so getRetMsg is only read from a non-null
            // response and no empty toast appears.
            if (mtopResponse != null) {
                Toast.makeText(context, mtopResponse.getRetMsg(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Arguments are boxed into an Object array in declaration order after the receiver,
            // matching the descriptor string.
            ipChange.ipc$dispatch("onError.(Lcom/taobao/android/purchase/core/PurchasePresenter;Landroid/content/Context;ILmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, presenter, context, new Integer(requestCode), mtopResponse});
        }
    }
}
