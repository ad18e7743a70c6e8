/*
 * Supplies the cart kit's widgets as a static plugin for ACKWidgetFactory. Toasts go straight to
 * Android's Toast, progress dialogs use EtaoProgressDialog, and alert, custom, billboard and
 * discovery widgets use the kit's default classes.
 */
package com.taobao.android.trade.cart;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.protocol.widget.IACKAlertDialog;
import com.alibaba.android.cart.kit.protocol.widget.IACKBillboardView;
import com.alibaba.android.cart.kit.protocol.widget.IACKCustomDialog;
import com.alibaba.android.cart.kit.protocol.widget.IACKDiscoveryView;
import com.alibaba.android.cart.kit.protocol.widget.IACKProgressDialog;
import com.alibaba.android.cart.kit.protocol.widget.IACKWidgetFactory;
import com.taobao.tao.purchase.inject.Implementation;
import com.taobao.tao.purchase.inject.InjectType;

/**
 * description:
 *  1.提供 dialog、Loading、Toast 等控件
 *  note: 参见IACKWidgetFactory
 */


@Implementation(
        injectType = InjectType.STATIC,//提供一个静态实现
        target = ACKWidgetFactory.class//声明是ACKWidgetFactory的一个插件实现
)
public class EtaoWidgetFactory implements IACKWidgetFactory {

    @Override
    public void showToast(@NonNull Context context, @NonNull String msg, int duration) {
        // The duration is passed to Toast.makeText unchanged, so it is expected to be
        // Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(context, msg, duration).show();
    }

    @Override
    public IACKProgressDialog newProgressDialog(@NonNull Context context) {
        // Each call returns a new wrapper, and the underlying dialog is built only when show is
        // first called.
        return new EtaoProgressDialog(context);
    }

    @Override
    public IACKAlertDialog newAlertDialog(@NonNull Context context) {
        return new IACKAlertDialog.DefaultAlertDialog(context);
    }

    @Override
    public IACKCustomDialog newCustomDialog(@NonNull Context context) {
        return new IACKCustomDialog.DefaultCustomDialog(context);
    }

    @Override
    public IACKBillboardView newBillboardView(@NonNull Context context) {
        return new IACKBillboardView.DefaultBillboardView(context);
    }

    @Override
    public IACKDiscoveryView newDiscoveryView(@NonNull Context context) {
        // The default discovery view is built without the given context.
        return new IACKDiscoveryView.DefaultDiscoveryView();
    }
}
