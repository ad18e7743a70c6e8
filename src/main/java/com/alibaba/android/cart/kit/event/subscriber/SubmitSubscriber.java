/*
 * Starts checkout for a list of cart items, choosing between a native order page and an H5 order
 * page. onHandleEvent joins the items' settlement values and cart ids into comma-separated
 * strings, then queries the cart engine singleton for the engine's cart source. A failed H5 check,
 * or a native order string from the second query, sends the joined strings to nativeOrder;
 * otherwise a non-empty H5 URL is opened with POST data. nativeOrder reads the engine and context
 * fields that onHandleEvent sets, builds the order parameters and opens the purchase page for a
 * result.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.CartStatus;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.RequestCode;
import com.alibaba.android.cart.kit.protocol.navi.ACKNavigator;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.Network;
import com.taobao.android.trade.event.EventResult;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.utils.CartResult;

import java.util.HashMap;
import java.util.List;

/**
 * 购物车立即购买事件的响应者
 *
 */
public class SubmitSubscriber extends AbsCartSubscriber {
    /**
     * Keys and values that nativeOrder puts into the bundle and parameter map it passes to the
     * purchase page at NAV_URL_PURCHASE.
     */
    public static final String PURCHASE_FROM = "purchase_from";
    public static final String BUY_PARAM = "buyParam";
    public static final String CARTIDS = "cartIds";
    public static final int     PURCHASE_FROM_CART = 0x0001;
    public static final String NAV_URL_PURCHASE = "http://h5.m.taobao.com/awp/base/buy.htm";

    /**
     * Set on each list event and read by nativeOrder, which does nothing while mContext is still
     * null.
     */
    private AbsCartEngine<? extends ICartAdapter,? extends ICartAdapterView<?>> mEngine;
    private Activity mContext;

    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        //网络不可用时弹出提示
        if (!Network.available(event.getContext())) {
            ACKWidgetFactory.showToast(event.getContext(), R.string.c9, Toast.LENGTH_SHORT);
            return EventResult.FAILURE;
        }

        // A non-List param, including null, returns FAILURE; the unchecked cast treats every list
        // element as an ItemComponent.
        if (event.getParam() instanceof List) {
            mEngine = event.getEngine();
            mContext = mEngine.getContext();

            @SuppressWarnings("unchecked")
            List<ItemComponent> items = (List<ItemComponent>) event.getParam();

            String settlement = "";
            String settleCartIds = "";

            // Each value gets a trailing comma, which the substring calls then drop. Example:
            // settlements a and b give a,b, and then a,b. The list must be non-empty: with no
            // items the strings stay empty and substring(0, -1) throws.
            for (ItemComponent item : items) {
                settlement += (item.getSettlement() + ",");
                settleCartIds += (item.getCartId() + ",");
            }
            settlement = settlement.substring(0, settlement.length() - 1);
            settleCartIds = settleCartIds.substring(0, settleCartIds.length() - 1);

            CartResult cartResult = CartEngineForMtop.getInstance(mEngine.getCartFrom()).orderByH5Check(items);

            // A null result from either engine query ends handling with SUCCESS and no navigation.
            if (cartResult == null) {
                return EventResult.SUCCESS;
            }

            // A failed H5 check goes straight to native ordering, skipping the second query, with
            // no novad value.
            if (!cartResult.isSuccess()) {
                //native下单
                nativeOrder(settlement, settleCartIds, null);
            } else {
                CartResult cartResultOrder = CartEngineForMtop.getInstance(mEngine.getCartFrom()).orderBySpecialNativeDomainOrH5(items);
                if (cartResultOrder == null) {
                    return EventResult.SUCCESS;
                }
                String novadString = cartResultOrder.getOrderByNative();
                if (novadString != null) {
                    nativeOrder(settlement, settleCartIds, novadString);
                } else {
                    // The H5 URL comes from the first check result, not from cartResultOrder; an
                    // empty or null URL opens nothing but still returns SUCCESS.
                    String h5OrderUrl = cartResult.getOrderH5Url();
                    if (h5OrderUrl != null && h5OrderUrl.length() > 0) {
                        //h5下单地址,POST形式调用
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isPostUrl", true);
                        String postDataBase = "cartId=" + settleCartIds;

                        //组装postData的数据
                        String cartParam = "{\"items\":[";
                        for (ItemComponent itemComponent : items) {
                            cartParam += itemComponent.getH5CartParam() + ",";
                        }
                        // Example: cart ids 11 and 12 with H5 params P1 and P2 give the POST data
                        // cartId=11,12&cart_param={"items":[P1,P2]}.
                        cartParam = cartParam.substring(0, cartParam.length() - 1) + "]}";

                        String postData = postDataBase + "&cart_param=" + cartParam;
                        bundle.putString("postdata", postData);

                        // The cart status is marked not valid before the H5 page is opened.
                        mEngine.getService(CartStatus.class).mIsValid = false;

                        ACKNavigator.openUrlForResult(mContext, h5OrderUrl, RequestCode.REQUEST_CODE_TO_ORDER_H5, bundle);
                    }
                }
            }
            return EventResult.SUCCESS;
        }
        return EventResult.FAILURE;
    }

    /**
     * native跳转到下单业务
     */
    private void nativeOrder(String buyParam, String settlementParams, String novad) {
        if (mContext == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        //建单参数设置
        if (CartEngineForMtop.getInstance(mEngine.getCartFrom()).isSettlementAlone()) {
            //独立结算
            params.put(BUY_PARAM, buyParam);
            params.put("isSettlementAlone", "true");
        } else {
            params.put(CARTIDS, settlementParams);
        }
        if (novad != null) {
            // Wraps novad in a one-field JSON object; for example, novad N gives {"novad":"N"}.
            params.put("exParams", "{\"novad\":\"" + novad + "\"}");
        }

        Bundle buyOrderBundle = new Bundle();
        buyOrderBundle.putSerializable("buildOrderParams", params);
        buyOrderBundle.putInt(PURCHASE_FROM, PURCHASE_FROM_CART);
        // Opens the purchase page under REQUEST_CODE_TO_ORDER, then posts a user-track event with
        // the same bundle and URL that records a native checkout.
        ACKNavigator.openUrlForResult(mContext, NAV_URL_PURCHASE, RequestCode.REQUEST_CODE_TO_ORDER, buyOrderBundle);

        //使用native方式结算
        UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_USE_NATIVE_WAYS_SUBMITORDER).
                putParam(buyOrderBundle).putExtraByKeyValue("url", NAV_URL_PURCHASE).
                build());
    }
}
