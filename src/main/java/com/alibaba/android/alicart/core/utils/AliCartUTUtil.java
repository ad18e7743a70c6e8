/*
 * Both public methods differ only in the key list they pass to build. build writes the component's
 * present fields in key order, then the extras in call order.
 */
package com.alibaba.android.alicart.core.utils;

import com.alibaba.android.ultron.trade.presenter.IPresenter;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * The analytics arguments of a cart item or shop ("key=value" pairs joined by commas): its ids from the
 * component's fields, then the caller's own pairs.
 */
public class AliCartUTUtil {
    private static final String[] ITEM_KEYS = {"itemId", "skuId", "shopId", "cartId"};
    private static final String[] SHOP_KEYS = {"shopId", "sellerId"};

    public static String buildItemArgs(IDMComponent component, IPresenter presenter, String... extras) {
        return build(component, ITEM_KEYS, extras);
    }

    public static String buildShopArgs(IDMComponent component, IPresenter presenter, String... extras) {
        return build(component, SHOP_KEYS, extras);
    }

    private static String build(IDMComponent component, String[] keys, String[] extras) {
        StringBuilder args = new StringBuilder();
        // A null component, or one without fields, yields only the extras; with no extras either,
        // the result is an empty string.
        JSONObject fields = component == null ? null : component.getFields();
        if (fields != null) {
            for (String key : keys) {
                String value = fields.getString(key);
                // Absent keys are skipped rather than written as key=null; e.g. fields itemId=1
                // and cartId=9 with the extra pos=2 give "itemId=1,cartId=9,pos=2".
                if (value != null) {
                    append(args, key + "=" + value);
                }
            }
        }
        if (extras != null) {
            for (String extra : extras) {
                append(args, extra);
            }
        }
        return args.toString();
    }

    private static void append(StringBuilder args, String pair) {
        // A comma goes only between entries, never at the start.
        if (args.length() > 0) {
            args.append(',');
        }
        args.append(pair);
    }
}
