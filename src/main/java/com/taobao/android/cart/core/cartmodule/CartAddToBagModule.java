/*
 * Adds one GoodsInfo to the cart through CartRequestOperate.addBag rather than through the numeric
 * dispatch. The result is reported twice: first to the view layer, via CartGlobalCore's view event
 * with 20021 for success or 20022 for either failure, then to mCartTradeModuleListener with the
 * fixed code 708. doRequest sets mRequestType to 708 before sending and calls
 * super.doRequest(object) afterward.
 */
package com.taobao.android.cart.core.cartmodule;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.android.cart.core.business.CartRequestOperate;
import com.taobao.android.cart.core.business.GoodsInfo;
import com.taobao.android.cart.core.core.CartGlobalCore;
import com.taobao.cart.protocol.event.ViewEventInterface;
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeAddBagListener;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 加入购物车模块
 */
public class CartAddToBagModule extends CartModule {

    private final TradeAddBagListener mTradeAddBagListener = new TradeAddBagListener() {

        @Override
        public void onSuccessExt(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
            // The global core and its view event may each be null; then the view notification is
            // skipped but the module listener is still called.
            CartGlobalCore core = CartGlobalCore.getInstance();
            if(core != null) {
                ViewEventInterface viewEventInterface = core.getViewEvent();
                if(viewEventInterface != null) {
                    // 通知视图层加入购物车成功
                    viewEventInterface.onViewOperator(null, 20021, null);
                }
            }

            // The literal 708 is reported here, not mRequestType or the callback's requestType.
            if(mCartTradeModuleListener != null) {
                // 708: 加入购物车请求
                mCartTradeModuleListener.onSuccessExt(708, response, baseOutDo, requestContext, null);
            }
        }

        @Override
        public void onErrorExt(int requestType, MtopResponse response, Object requestContext, CartMessage message) {
            // 通知视图层加入购物车失败
            CartGlobalCore core = CartGlobalCore.getInstance();
            if(core != null) {
                ViewEventInterface viewEventInterface = core.getViewEvent();
                if(viewEventInterface != null) {
                    // Business errors and system errors share the 20022 view code.
                    viewEventInterface.onViewOperator(null, 20022, null);
                }
            }

            if(mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onErrorExt(708, response, requestContext, message);
            }
        }

        @Override
        public void onSystemErrorExt(int requestType, MtopResponse response, Object requestContext, CartMessage message) {
            CartGlobalCore core = CartGlobalCore.getInstance();
            if(core != null) {
                ViewEventInterface viewEventInterface = core.getViewEvent();
                if(viewEventInterface != null) {
                    viewEventInterface.onViewOperator(null, 20022, null);
                }
            }

            if(mCartTradeModuleListener != null)
                mCartTradeModuleListener.onSystemErrorExt(708, response, requestContext, message);
        }
    };

    /**
     * 构造方法
     *
     * @param activity
     * @param cartRequestOperate
     */
    public CartAddToBagModule(Activity activity, CartRequestOperate cartRequestOperate) {
        super(activity, cartRequestOperate);
    }

    /**
     * 加入购物车
     *
     * @param object
     */
    @Override
    public void doRequest(Object object) {
        if (object instanceof GoodsInfo) {
            GoodsInfo goodsInfo = (GoodsInfo) object;

            // 这里需要把purchaseinfo传给后台
            Map<String, String> purchaseTemp = new HashMap<String, String>();
            // Both fields are empty strings. The map is serialized to a JSON object with just
            // these two keys and sent as the add-bag extra parameters.
            purchaseTemp.put("serviceId", "");
            purchaseTemp.put("divisionId", "");
            String purchaseInfo = JSON.toJSONString(purchaseTemp);

            // mRequestType is set to 708 only when a request operator exists; otherwise nothing is
            // sent.
            if (mCartRequestOperate != null) {
                mRequestType = 708;
                // An empty skuId is sent as null. For example, "" becomes null, while "456" is
                // passed unchanged.
                mCartRequestOperate.addBag(goodsInfo.mItemId,
                        TextUtils.isEmpty(goodsInfo.mSkuId) ? null : goodsInfo.mSkuId,
                        goodsInfo.mNum,
                        purchaseInfo,
                        mTradeAddBagListener);
            }

            // Safe to clear because purchaseInfo was already serialized to a String.
            purchaseTemp.clear();
            // Runs for every GoodsInfo, even when no request was sent because the operator was
            // null.
            super.doRequest(object);
        }
    }

}
