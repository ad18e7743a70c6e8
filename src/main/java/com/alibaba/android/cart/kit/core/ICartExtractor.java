package com.alibaba.android.cart.kit.core;

import android.content.Intent;

import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

public interface ICartExtractor {

    /**
     * Extract cart from. You can override this method to extract cartFrom
     * from Intent.
     */
    CartFrom extractCartFrom(Intent intent);

    /**
     * Extract biz code.
     */
    int extractBizCode();

    /**
     * Extract cartID from intent
     */
    String extractCartID(Intent intent);

    /**
     * Extract divisionCode.
     */
    String extractDivisionCode();

    /**
     * Ignores the Intent. It always returns DEFAULT_CLIENT, biz code 0, and empty strings for the
     * cart ID and division code. Override it to read real values from the Intent.
     */
    class DefaultImpl implements ICartExtractor {

        @Override
        public CartFrom extractCartFrom(Intent intent) {
            return CartFrom.DEFAULT_CLIENT;
        }

        @Override
        public int extractBizCode() {
            return 0;
        }

        @Override
        public String extractCartID(Intent intent) {
            return "";
        }

        @Override
        public String extractDivisionCode() {
            return "";
        }
    }

}
