/*
 * Contract for opening pages and URLs, each with or without a request code for a result. It also
 * holds the Page enum of in-app targets, a DefaultImpl that only logs each request at debug level
 * through ACKLogger, and ParamKey, a holder of string key constants.
 */
package com.alibaba.android.cart.kit.protocol.navi;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.protocol.log.ACKLogger;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.purchase.inject.Definition;

import java.util.Locale;

public interface IACKNavigator extends Definition {
    void openPage(Context context, Page page, @Nullable Bundle bundle);

    void openPageForResult(Context context, Page page, int requestCode, @Nullable Bundle bundle);

    void openUrl(Context context, String url, @Nullable Bundle bundle);

    void openUrlForResult(Context context, String url, int requestCode, @Nullable Bundle bundle);

    enum Page {
        SKU("sku");

        public static transient volatile IpChange $ipChange;
        /**
         * toString returns this text, so String.valueOf(page) and the CartLogProfiler records show
         * "sku" rather than the constant name SKU.
         */
        private String mDesc;

        private Page(String desc) {
            this.mDesc = desc;
        }

        @Override // java.lang.Object, java.lang.Enum
        public String toString() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mDesc : (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }

        // Super-call dispatch for hot patches; no super method can be resolved here.
        public static Object ipc$super(Page page, String name, Object... args) {
            try {
                name.hashCode();
                // No name is recognised, so every call ends in InstantReloadException, whose
                // message carries the name and its hash code. The catch passes it on unchanged
                // through rethrow.
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/alibaba/android/cart/kit/protocol/navi/IACKNavigator$Page"));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The unchecked cast to T lets a checked throwable escape without a throws clause. The
            // RuntimeException return type is never produced; it only lets callers write throw
            // rethrow(t).
            throw (T) thrown;
        }
    }

    /**
     * Fallback used by ACKNavigator until another navigator is assigned. It opens nothing and
     * ignores the context, extras and bundle.
     */
    class DefaultImpl implements IACKNavigator {
        private static final String LOG_TAG = "IACKNavigator.DefaultImpl";

        @Override // com.alibaba.android.cart.kit.protocol.navi.IACKNavigator
        public void openUrl(Context context, String url, @Nullable Bundle extras) {
            // ACKLogger.d drops this line unless ACKLogger's sOn is set or its logger allows level
            // 3, so with the default logger and debug off no trace appears.
            ACKLogger.d(LOG_TAG, String.format(Locale.getDefault(), "openUrl: %s", url));
        }

        @Override // com.alibaba.android.cart.kit.protocol.navi.IACKNavigator
        public void openUrlForResult(Context context, String url, int requestCode, @Nullable Bundle extras) {
            // Formatting uses Locale.getDefault(), so the digits of the request code follow the
            // device locale.
            ACKLogger.d(LOG_TAG, String.format(Locale.getDefault(), "openUrlForResult: %s, with requestCode: %d", url, Integer.valueOf(requestCode)));
        }

        @Override // com.alibaba.android.cart.kit.protocol.navi.IACKNavigator
        public void openPage(Context context, Page page, @Nullable Bundle bundle) {
            // String.valueOf prints a null page as "null" instead of throwing.
            ACKLogger.d(LOG_TAG, String.format(Locale.getDefault(), "openPage: %s", String.valueOf(page)));
        }

        @Override // com.alibaba.android.cart.kit.protocol.navi.IACKNavigator
        public void openPageForResult(Context context, Page page, int requestCode, @Nullable Bundle bundle) {
            ACKLogger.d(LOG_TAG, String.format(Locale.getDefault(), "openPageForResult: %s, with requestCode: %d", String.valueOf(page), Integer.valueOf(requestCode)));
        }
    }

    /**
     * Only string constants live here; the class has no behaviour.
     */
    class ParamKey {

        public static final String KEY_SKU_AREA_ID = "AreaId";
        public static final String KEY_SKU_EDITABLE = "Editable";
        public static final String KEY_SKU_ITEM_ID = "ItemId";
        public static final String KEY_SKU_SKU_ID = "SkuId";
        public static final String KEY_SKU_TMALL_MARKET_ADD_CART = "TmallMarketAddCart";
        public static transient volatile IpChange $ipChange;
    }
}
