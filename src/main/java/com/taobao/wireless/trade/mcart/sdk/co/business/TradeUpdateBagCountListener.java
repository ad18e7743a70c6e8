package com.taobao.wireless.trade.mcart.sdk.co.business;

import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentBizUtil;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/** Parses the cart answer to a change into the engine, then refreshes the footer. */
public abstract class TradeUpdateBagCountListener extends AbstractCartRemoteBaseListener {

	/** For the default client cart (the cart core's single cart). */
	public TradeUpdateBagCountListener() {
		this(CartFrom.DEFAULT_CLIENT);
	}

	public TradeUpdateBagCountListener(CartFrom cartFrom) {
		super(cartFrom);
	}

	@Override
	public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
		super.onSuccess(requestType, response, outDo, context);
		parseResponseData(response);
		refreshFooterComponentInfo();
		onSuccessExt(requestType, response, outDo, context);
	}

	public void refreshFooterComponentInfo() {
		ComponentBizUtil.refreshAllShopAndCheckAllComponentCheckStatus(cartFrom);
		ComponentBizUtil.refreshRealQuantityWeightAndSubmitComponentInfo(cartFrom);
	}

	public abstract void onSuccessExt(int requestType, MtopResponse response, BaseOutDo outDo, Object context);
}
