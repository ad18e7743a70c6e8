/*
 * Applies a successful unfold-shop response to one cart, following the same order as the
 * batch-delete listener. Only folding-bar data is parsed, and the cart must always be given to the
 * constructor. The two footer refreshes run even when nothing was parsed, and they come before the
 * subclass hook onSuccessExt.
 */
package com.taobao.wireless.trade.mcart.sdk.co.business;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentBizUtil;
import com.taobao.wireless.trade.mcart.sdk.co.mtop.MtopTradeUnfoldShopResponse;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class TradeUnfoldShopListener extends AbstractCartRemoteBaseListener{

    public TradeUnfoldShopListener(CartFrom cartFrom) {
        super(cartFrom);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        super.onSuccess(i, mtopResponse, baseOutDo, o);

        // A null response, one of another type, or null data skips parsing only.
        if (baseOutDo != null && baseOutDo instanceof MtopTradeUnfoldShopResponse) {
            MtopTradeUnfoldShopResponse tradeUnfoldShopResponse = (MtopTradeUnfoldShopResponse) baseOutDo;

            String unfoldShopData = tradeUnfoldShopResponse.getData();
            if (unfoldShopData != null) {
                CartEngineForMtop engineForMtop = CartEngineForMtop.getInstance(cartFrom);
                JSONObject jsonObject = JSONObject.parseObject(unfoldShopData);
                // Only folding-bar data is parsed from this response, not a full cart parse.
                engineForMtop.getParseModule().parseFoldingBarData(jsonObject);
            }
        }

        // These run whether or not parsing happened.
        ComponentBizUtil.refreshAllShopAndCheckAllComponentCheckStatus(cartFrom);
        ComponentBizUtil.refreshRealQuantityWeightAndSubmitComponentInfo(cartFrom);

        // Runs last, so the subclass sees the refreshed components.
        onSuccessExt(i, mtopResponse, baseOutDo, o);
    }

    public abstract void onSuccessExt(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o);
}
