/*
 * Handles a cart query's answer, fresh or cached, through one process step: parse into the engine
 * for cartFrom, refresh the shop, check-all and footer state, then report time and component
 * count. On success the order is base logging, onSuccessBefore, process, onSuccessExt. A cached
 * answer skips the base logging and uses onCachedBefore and onCachedExt. Only onSuccessExt must be
 * written; the other hooks do nothing by default.
 */
package com.taobao.wireless.trade.mcart.sdk.co.business;

import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentBizUtil;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The cart query's listener: onSuccessBefore, then the answer is parsed into the engine, the
 * footer refreshed and onSuccessExt told with how the parse went. A cached answer goes the same
 * way through onCachedBefore / onCachedExt.
 */
public abstract class TradeQueryBagListListener extends AbstractCartRemoteBaseListener {

	/** For the default client cart (the cart core's single cart). */
	public TradeQueryBagListListener() {
		this(CartFrom.DEFAULT_CLIENT);
	}

	public TradeQueryBagListListener(CartFrom cartFrom) {
		super(cartFrom);
	}

	@Override
	public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
		super.onSuccess(requestType, response, outDo, context);
		onSuccessBefore(requestType, response, outDo, context);
		// Runs after onSuccessBefore, so that hook still sees the engine as it stood before this
		// answer.
		DataProcessResult result = process(response);
		onSuccessExt(requestType, response, outDo, context, result);
	}

	public void onCached(MtopCacheEvent event, BaseOutDo outDo, Object context) {
		onCachedBefore(event, outDo, context);
		// A null event passes a null response, which parseResponseData treats as no data; the
		// footer is still refreshed and a result still returned.
		DataProcessResult result = process(event != null ? event.getMtopResponse() : null);
		onCachedExt(event, outDo, context, result);
	}

	private DataProcessResult process(MtopResponse response) {
		long start = System.currentTimeMillis();
		// The boolean result is ignored, so the refresh below runs even when no data came.
		parseResponseData(response);
		refreshFooterComponentInfo();
		// parseTime is wall-clock milliseconds covering both parse and refresh; componentCount is
		// the size of the engine context's index afterwards, e.g. 42 when the index holds 42
		// entries.
		return new DataProcessResult(System.currentTimeMillis() - start,
				CartEngineForMtop.getInstance(cartFrom).getContext().getIndex().size());
	}

	public void refreshFooterComponentInfo() {
		ComponentBizUtil.refreshAllShopAndCheckAllComponentCheckStatus(cartFrom);
		ComponentBizUtil.refreshRealQuantityWeightAndSubmitComponentInfo(cartFrom);
	}

	public void onSuccessBefore(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
	}

	public void onCachedBefore(MtopCacheEvent event, BaseOutDo outDo, Object context) {
	}

	public void onCachedExt(MtopCacheEvent event, BaseOutDo outDo, Object context, DataProcessResult result) {
	}

	public abstract void onSuccessExt(int requestType, MtopResponse response, BaseOutDo outDo, Object context, DataProcessResult result);
}
