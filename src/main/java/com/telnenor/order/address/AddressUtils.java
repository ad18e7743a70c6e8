/*
 * Handles an order flow that has no delivery address, and opens the address pages by request code.
 * dealWithNoAddress reads a switch from OrangeConfig. It then either calls openAddressEditor with
 * code 69 at once or shows a two-button dialog whose right button makes that same call.
 * openAddressEditor maps each code to a page, its extras and the request code given to the
 * navigation service, and codes it does not list do nothing. Every method first forwards to
 * $ipChange when a dispatcher is installed there.
 */
package com.telnenor.order.address;

import telnenor.com.unwlottiedialog.views.UNWDialogConfig;
import telnenor.com.unwlottiedialog.views.UNWSysDialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.telnenor.order.constants.OrderConstant;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.AliNavServiceFetcher;
import com.taobao.orange.OrangeConfig;

public class AddressUtils {
    public static transient volatile IpChange $ipChange;

    /**
     * Only the exact value "true" for orderConfig/addressdirect opens the editor directly. Any
     * other value, including the default "false" when unset, shows the dialog with message as its
     * content.
     */
    public static void dealWithNoAddress(Context context, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dealWithNoAddress.(Landroid/content/Context;Ljava/lang/String;)V", new Object[]{context, message});
        } else if ("true".equals(OrangeConfig.getInstance().getConfig(OrderConstant.OrangeGroup, OrderConstant.OrangeAddress, "false"))) {
            Bundle bundle = new Bundle();
            openAddressEditor(context, bundle, 69);
        } else {
            UNWDialogConfig uNWDialogConfig = new UNWDialogConfig();
            // The title and button labels are fixed strings, and the message argument only fills
            // the content. The left button closes the screen, and the right one opens the editor.
            uNWDialogConfig.setTitle("\u8bf7\u5148\u8bbe\u7f6e\u6536\u8d27\u5730\u5740").setContent(message).setLeftText("\u8fd4\u56de").setRightText("\u67e5\u770b").setLeftCallback(new UNWDialogConfig.CallBack() {
                public static transient volatile IpChange $ipChange;

                public void callback() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("callback.()V", new Object[]{this});
                    } else if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }).setRightCallback(new UNWDialogConfig.CallBack() {
                public static transient volatile IpChange $ipChange;

                public void callback() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("callback.()V", new Object[]{this});
                    } else if (context != null) {
                        Bundle bundle = new Bundle();
                        AddressUtils.openAddressEditor(context, bundle, 69);
                    }
                }
            });
            new UNWSysDialog(context, uNWDialogConfig).show();
        }
    }

    public static void openAddressEditor(Context context, Bundle bundle, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("openAddressEditor.(Landroid/content/Context;Landroid/os/Bundle;I)V", new Object[]{context, bundle, new Integer(i)});
            return;
        }
        // Codes 53 and 54 share one page, as do 70 and 71; each pair differs only in the request
        // code passed to forResult. For 52 and 69 the request code is i itself. For example, i=54
        // with a null bundle creates a new Bundle, sets bookReturnFields to true and opens the
        // address book page with request code 1003.
        switch (i) {
            case 52:
                // Unlike the paired cases below, this one passes the bundle through even when it
                // is null.
                AliNavServiceFetcher.getNavService().from(context).withExtras(bundle).forResult(i).toUri("http://my.m.taobao.com/deliver/select_address_list.htm");
                return;
            case 53:
            case 54:
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // A non-null bundle from the caller is changed in place, so the caller sees the
                // added flag afterward.
                bundle.putBoolean("bookReturnFields", true);
                if (i == 53) {
                    AliNavServiceFetcher.getNavService().from(context).withExtras(bundle).forResult(1001).toUri("http://m.taobao.com/awp/mtb/location_component_addressbook.htm");
                    return;
                } else {
                    AliNavServiceFetcher.getNavService().from(context).withExtras(bundle).forResult(1003).toUri("http://m.taobao.com/awp/mtb/location_component_addressbook.htm");
                    return;
                }
            case 69:
                // This case builds its own extras holding only setAsDefault, so whatever bundle
                // the caller passed is not sent.
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("setAsDefault", true);
                AliNavServiceFetcher.getNavService().from(context).forResult(i).withExtras(bundle2).toUri("http://my.m.taobao.com/deliver/add_address.htm");
                return;
            case 70:
            case 71:
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // Both flags are set on the same bundle before the code picks request code 1002 or
                // 1003. As above, a caller's bundle is modified in place.
                bundle.putBoolean("addressReturnFields", true);
                bundle.putBoolean("addressAutoFill", true);
                if (i == 70) {
                    AliNavServiceFetcher.getNavService().from(context).forResult(1002).withExtras(bundle).toUri("http://m.taobao.com/awp/mtb/location_component_addaddress.htm");
                    return;
                } else {
                    AliNavServiceFetcher.getNavService().from(context).withExtras(bundle).forResult(1003).toUri("http://m.taobao.com/awp/mtb/location_component_addaddress.htm");
                    return;
                }
            default:
                return;
        }
    }
}
