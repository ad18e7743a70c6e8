/*
 * Serves as the central entry for cart UI widgets: each static method logs the request through
 * CartLogProfiler.e and then forwards to the IACKWidgetFactory held in sFactory. The default
 * factory shows Android toasts and builds the default dialog and view implementations. Each of
 * these is built from the passed context except the discovery view, which takes none. Because
 * sFactory is public and non-final, a replacement assigned to it changes every later toast and
 * widget request.
 */
package com.alibaba.android.cart.kit.protocol.widget;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.wireless.trade.mcart.sdk.utils.CartLogProfiler;

/**
 * 视图工厂
 */
public class ACKWidgetFactory {

    /**
     * 默认视图工厂实现
     */
    private static class DefaultWidgetFactory implements IACKWidgetFactory {

        @Override
        public void showToast(@NonNull Context context, @NonNull String msg, int duration) {
            // The toast is created and shown at once, and duration reaches Toast.makeText
            // unchanged.
            Toast.makeText(context, msg, duration)
                .show();
        }

        @Override
        public IACKProgressDialog newProgressDialog(@NonNull Context context) {
            return new IACKProgressDialog.DefaultProgressDialog(context);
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
            // Unlike the other builders, this one does not use the context.
            return new IACKDiscoveryView.DefaultDiscoveryView();
        }

    }

    public static final String TAG = "ACKWidgetFactory";

    @ExternalInject
    public static IACKWidgetFactory sFactory = new DefaultWidgetFactory();

    public static void showToast(@NonNull Context context, @NonNull String msg, int duration) {
        // The message text is logged before forwarding, so the log entry is written even if
        // showing the toast then fails.
        CartLogProfiler.e(TAG, "showToast", msg);
        sFactory.showToast(context, msg, duration);
    }

    /**
     * Resolves the string resource with context.getString before delegating, so an unknown id
     * throws before the factory is reached. Only the tag and method name are logged here, not the
     * resolved text.
     */
    public static void showToast(@NonNull Context context, @NonNull int res, int duration) {
        CartLogProfiler.e(TAG, "showToast");
        sFactory.showToast(context, context.getString(res), duration);
    }

    public static IACKProgressDialog newProgressDialog(@NonNull Context context) {
        CartLogProfiler.e(TAG, "newProgressDialog");
        return sFactory.newProgressDialog(context);
    }

    public static IACKAlertDialog newAlertDialog(@NonNull Context context) {
        CartLogProfiler.e(TAG, "newAlertDialog");
        return sFactory.newAlertDialog(context);
    }

    public static IACKCustomDialog newCustomDialog(@NonNull Context context) {
        CartLogProfiler.e(TAG, "newCustomDialog");
        return sFactory.newCustomDialog(context);
    }

    public static IACKBillboardView newBillboardView(@NonNull Context context) {
        CartLogProfiler.e(TAG, "newBillboardView");
        return sFactory.newBillboardView(context);
    }

    public static IACKDiscoveryView newDiscoveryView(@NonNull Context context) {
        CartLogProfiler.e(TAG, "newDiscoveryView");
        return sFactory.newDiscoveryView(context);
    }
}
