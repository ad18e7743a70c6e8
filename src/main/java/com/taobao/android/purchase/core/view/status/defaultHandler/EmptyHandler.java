/*
 * Handles an empty response to a purchase request by showing a short toast with a fixed message.
 * The local body reads neither the presenter, the request code nor the response.
 */
package com.taobao.android.purchase.core.view.status.defaultHandler;

import android.content.Context;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.core.PurchasePresenter;
import com.taobao.android.purchase.core.view.status.IEmpty;

import mtopsdk.mtop.domain.MtopResponse;

public class EmptyHandler implements IEmpty {

    public static transient volatile IpChange $ipChange;

    @Override
    public void onEmpty(PurchasePresenter presenter, Context context, int requestCode, MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        // When the static $ipChange hook is set, the whole call is forwarded to ipc$dispatch with
        // the method descriptor and all arguments, including this, so no toast is shown here.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Toast.makeText(context, "服务异常,请稍后重试!", Toast.LENGTH_SHORT).show();
            return;
        }
        ipChange.ipc$dispatch("onEmpty.(Lcom/taobao/android/purchase/core/PurchasePresenter;Landroid/content/Context;ILmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, presenter, context, new Integer(requestCode), mtopResponse});
    }
}
