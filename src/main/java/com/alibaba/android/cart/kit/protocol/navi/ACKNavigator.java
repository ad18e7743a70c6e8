/*
 * Static front for page and URL navigation in the cart kit. Each of the four methods records the
 * request through CartLogProfiler.e, then forwards the same arguments unchanged to the
 * IACKNavigator held in sNavigator, which does the actual work. With the default implementation,
 * that work is only a debug log line. When $ipChange is set, a method instead hands the call to
 * its ipc$dispatch with boxed arguments and skips both steps.
 */
package com.alibaba.android.cart.kit.protocol.navi;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.wireless.trade.mcart.sdk.utils.CartLogProfiler;

public class ACKNavigator {
    public static final String TAG = "ACKNavigator";

    /**
     * Starts as IACKNavigator.DefaultImpl and is public and non-final, so it can be swapped for a
     * navigator that really opens pages. Every method here assumes it is not null.
     */
    @ExternalInject
    public static IACKNavigator sNavigator = new IACKNavigator.DefaultImpl();

    public static transient volatile IpChange $ipChange;

    public static void openUrl(Context context, String url, @Nullable Bundle extras) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The record is written before the navigator runs, so it appears even if the navigator
            // then throws.
            CartLogProfiler.e(TAG, "openUrl", url);
            sNavigator.openUrl(context, url, extras);
        } else {
            ipChange.ipc$dispatch("openUrl.(Landroid/content/Context;Ljava/lang/String;Landroid/os/Bundle;)V", new Object[]{context, url, extras});
        }
    }

    public static void openUrlForResult(Context context, String url, int requestCode, @Nullable Bundle extras) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            CartLogProfiler.e(TAG, "openUrlForResult", url);
            sNavigator.openUrlForResult(context, url, requestCode, extras);
        } else {
            // requestCode is boxed because ipc$dispatch takes its arguments as an Object array.
            ipChange.ipc$dispatch("openUrlForResult.(Landroid/content/Context;Ljava/lang/String;ILandroid/os/Bundle;)V", new Object[]{context, url, new Integer(requestCode), extras});
        }
    }

    public static void openPage(Context context, IACKNavigator.Page page, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null page is still forwarded. Only the record text changes, because calling
            // page.toString() on null would throw.
            if (page != null) {
                CartLogProfiler.e(TAG, "openPage", page.toString());
            } else {
                CartLogProfiler.e(TAG, "openPage is null");
            }
            sNavigator.openPage(context, page, bundle);
        } else {
            ipChange.ipc$dispatch("openPage.(Landroid/content/Context;Lcom/alibaba/android/cart/kit/protocol/navi/IACKNavigator$Page;Landroid/os/Bundle;)V", new Object[]{context, page, bundle});
        }
    }

    public static void openPageForResult(Context context, IACKNavigator.Page page, int requestCode, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (page != null) {
                CartLogProfiler.e(TAG, "openPageForResult", page.toString());
            } else {
                CartLogProfiler.e(TAG, "openPageForResult is null");
            }
            sNavigator.openPageForResult(context, page, requestCode, bundle);
        } else {
            ipChange.ipc$dispatch("openPageForResult.(Landroid/content/Context;Lcom/alibaba/android/cart/kit/protocol/navi/IACKNavigator$Page;ILandroid/os/Bundle;)V", new Object[]{context, page, new Integer(requestCode), bundle});
        }
    }
}
