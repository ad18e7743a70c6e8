/*
 * Applies a successful batch bag-delete response to one cart. After the base listener handles the
 * response, a non-null data string from an MtopTradeBatchDelBagResponse is parsed as JSON and
 * passed to the parse module of the engine for this listener's cart. The footer components are
 * then refreshed, and last the subclass hook onSuccessExt runs.
 */
package com.taobao.wireless.trade.mcart.sdk.co.business;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentBizUtil;
import com.taobao.wireless.trade.mcart.sdk.co.mtop.MtopTradeBatchDelBagResponse;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class TradeBatchDelBagListener extends AbstractCartRemoteBaseListener{

    /** For the default client cart (the cart core's single cart). */
    public TradeBatchDelBagListener() {
        // Uses CartFrom.DEFAULT_CLIENT as the cart.
        this(CartFrom.DEFAULT_CLIENT);
    }

    public TradeBatchDelBagListener(CartFrom cartFrom) {
        super(cartFrom);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        super.onSuccess(i, mtopResponse, baseOutDo, o);
        // A null response, one of another type, or null data skips parsing, but the refresh and
        // the hook below still run.
        if (baseOutDo != null && baseOutDo instanceof MtopTradeBatchDelBagResponse) {
            MtopTradeBatchDelBagResponse batchDelBagResponse = (MtopTradeBatchDelBagResponse) baseOutDo;

            String batchDelBagData = batchDelBagResponse.getData();
            if (batchDelBagData != null) {
                // Selecting the engine by cartFrom routes the parsed data to this listener's cart
                // and no other.
                CartEngineForMtop engineForMtop = CartEngineForMtop.getInstance(cartFrom);
                JSONObject jsonObject = JSONObject.parseObject(batchDelBagData);
                engineForMtop.getParseModule().parse(jsonObject);
            }
        }

        refreshFooterComponentInfo();

        // Called last, so the subclass sees the cart after both parsing and the component refresh.
        onSuccessExt(i, mtopResponse, baseOutDo, o);
    }

    /**
     * Refreshes shop and check-all status first, then quantity, weight and submit info, both for
     * this listener's cart.
     */
    public void refreshFooterComponentInfo() {
        ComponentBizUtil.refreshAllShopAndCheckAllComponentCheckStatus(cartFrom);
        ComponentBizUtil.refreshRealQuantityWeightAndSubmitComponentInfo(cartFrom);
    }

    public abstract void onSuccessExt(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o);
}
