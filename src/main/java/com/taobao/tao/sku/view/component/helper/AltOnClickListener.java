/*
 * A click listener that carries a component element in a public field. Unless redirected through
 * $ipChange, onClick returns without acting, whether or not element is set.
 */
package com.taobao.tao.sku.view.component.helper;

import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.sdk.model.sku.BaseSkuInputComponent;

public class AltOnClickListener implements View.OnClickListener {
    public transient static volatile IpChange $ipChange;

    /**
     * Left null unless a caller assigns it after construction.
     */
    public BaseSkuInputComponent.Element element ;

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        // 点击暂不做处理
        if (element == null){
            return;
        }
    }

}
