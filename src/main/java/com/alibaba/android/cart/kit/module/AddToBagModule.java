/*
 * Adds one item to the shopping bag through CartEngineForMtop and applies the reply to the local
 * cart model. startDR reads the item id, sku id and quantity from the parameter map, shows the
 * ADD_BAG loading state and sends the request with an AddToBagListener. On success the listener
 * parses any returned data into the engine's parse module, refreshes shop, check-all, quantity and
 * submit information, then notifies the trade listener and tracking. On failure it only forwards
 * the error, reports tracking and dismisses the loading state.
 */
package com.alibaba.android.cart.kit.module;

import com.alibaba.android.cart.kit.CartGlobal;
import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartModule;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.protocol.trigger.IACKSwitch;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.SafeParser;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentBizUtil;
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeAddBagListener;
import com.taobao.wireless.trade.mcart.sdk.co.mtop.MtopTradeCheckCartItemResponse;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 加入购物袋模块
 */
public class AddToBagModule extends AbsCartModule<HashMap<String, String>> {
    public static final String TAG = "AddToBagModule";

    public AddToBagModule(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine,
                          CartTradeModuleListener listener) {
        super(engine, listener);
    }

    @Override
    public void startDR(HashMap<String, String> params) {
        if (UserTrackManager.getNetTrackListener(mEngine) != null) {
            // The start is tracked before any parameters are read.
            UserTrackManager.getNetTrackListener(mEngine).addToBagStart();
        }
        // The map is read by the keys "itemId", "skuId" and "quantity". A missing key yields null
        // for that value.
        String itemid = params.get("itemId");
        String skuId = params.get("skuId");
        String num = params.get("quantity");
        // The quantity string is parsed with 0 passed as the fallback, so "3" becomes 3.
        int quantityForMtop = SafeParser.parseInt(num, 0);
        // A two-key map serialised with fastjson becomes the extra-parameters JSON string for the
        // request.
        HashMap<String, String> extraParam = new HashMap<>();
        extraParam.put("serviceId", "");
        extraParam.put("divisionId", "");
        String extraJSONString = JSON.toJSONString(extraParam);
        // Each listener callback dismisses this ADD_BAG scene.
        super.showLoading(IACKSwitch.Scene.ADD_BAG);
        CartEngineForMtop.getInstance(mEngine.getCartFrom()).addBag(itemid, skuId, quantityForMtop, extraJSONString,
                new AddToBagListener(mEngine.getCartFrom()), mContext,
                CartGlobal.INSTANCE.getTtid(), mEngine.getCartFrom().convert2mtop().getValue(), mEngine.getBizCode());
    }

    public class AddToBagListener extends TradeAddBagListener {

        public AddToBagListener(CartFrom cartFrom) {
            super(cartFrom);
        }

        @Override
        public void onErrorExt(int i, MtopResponse mtopResponse, Object o, CartMessage cartMessage) {
            if (mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onErrorExt(i, mtopResponse, o, cartMessage);
            }

            // Tracking needs the response's code and message, so it runs only for a non-null
            // response.
            if (mtopResponse != null && UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).addToBagError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            }

            AddToBagModule.this.dismissLoading(IACKSwitch.Scene.ADD_BAG);
        }

        @Override
        public void onSystemErrorExt(int i, MtopResponse mtopResponse, Object o, CartMessage cartMessage) {
            if (mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onSystemErrorExt(i, mtopResponse, o, cartMessage);
            }

            if (mtopResponse != null && UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).addToBagError(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            }

            AddToBagModule.this.dismissLoading(IACKSwitch.Scene.ADD_BAG);
        }

        @Override
        public void onSuccessExt(int code, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            // Only a check-cart-item response carries data to parse. Other reply types skip
            // straight to the refresh steps.
            if (baseOutDo != null && baseOutDo instanceof MtopTradeCheckCartItemResponse) {
                MtopTradeCheckCartItemResponse response = (MtopTradeCheckCartItemResponse) baseOutDo;
                String data = response.getData();
                if (data != null) {
                    // The data string is parsed into a JSON object and handed to the parse module
                    // of the engine instance for this cart source, updating the local cart model.
                    CartEngineForMtop.getInstance(cartFrom).getParseModule().parse(JSONObject.parseObject(data));
                }
            }
            // Both refreshes run after parsing, so derived shop, check-all, quantity, weight and
            // submit values are computed from the updated components. They also run when nothing
            // was parsed.
            ComponentBizUtil.refreshAllShopAndCheckAllComponentCheckStatus(cartFrom);
            ComponentBizUtil.refreshRealQuantityWeightAndSubmitComponentInfo(cartFrom);

            // The trade listener is told only after the model and derived info are refreshed, so
            // it sees the final state.
            if (mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onSuccessExt(code, mtopResponse, baseOutDo, o, null);
            }
            if (UserTrackManager.getNetTrackListener(mEngine) != null) {
                UserTrackManager.getNetTrackListener(mEngine).addToBagSuccess(false);
            }
            AddToBagModule.this.dismissLoading(IACKSwitch.Scene.ADD_BAG);
        }
    }
}
