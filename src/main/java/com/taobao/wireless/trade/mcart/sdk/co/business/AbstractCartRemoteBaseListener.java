/*
 * Gives every cart request listener shared handling of the gateway callbacks. On success it logs
 * the raw response bytes and hands the response to an optional debug hook. On failure it wraps the
 * response's return code and message in a CartMessage and passes it to onErrorExt or
 * onSystemErrorExt. Subclasses call parseResponseData to feed the answer into the engine of their
 * cartFrom.
 */
package com.taobao.wireless.trade.mcart.sdk.co.business;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.protocol.RequestDebug;
import com.taobao.wireless.trade.mcart.sdk.utils.LogUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Base of the cart's request listeners: failures come to onErrorExt / onSystemErrorExt with the
 * message to show; subclasses parse the answer on success.
 */
public abstract class AbstractCartRemoteBaseListener implements IRemoteBaseListener {
	public CartFrom cartFrom;
	private RequestDebug requestDebug;

	public AbstractCartRemoteBaseListener(CartFrom cartFrom) {
		// A null source falls back to the default client, so subclasses never see a null cartFrom.
		this.cartFrom = cartFrom != null ? cartFrom : CartFrom.DEFAULT_CLIENT;
	}

	/**
	 * Optional; when left null, onSuccess skips the debug hook.
	 */
	public void setRequestDebug(RequestDebug requestDebug) {
		this.requestDebug = requestDebug;
	}

	/** Parses the cart answer in the response's "data" into the engine; false when none came. */
	protected boolean parseResponseData(MtopResponse response) {
		org.json.JSONObject json = response != null ? response.getDataJsonObject() : null;
		// The org.json object is turned to text and reparsed into a fastjson object, the type the
		// parse module takes.
		JSONObject data = json != null ? JSONObject.parseObject(json.toString()) : null;
		// An absent response, absent data or an empty object returns false without touching the
		// engine.
		if (data == null || data.isEmpty()) {
			return false;
		}
		CartEngineForMtop.getInstance(cartFrom).getParseModule().parse(data);
		return true;
	}

	@Override
	public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
		// A null response is not logged, but it still reaches the debug hook below.
		if (response != null) {
			LogUtils.logMtop(response.getBytedata());
		}
		if (requestDebug != null) {
			requestDebug.onResponse(response);
		}
	}

	@Override
	public void onError(int requestType, MtopResponse response, Object context) {
		onErrorExt(requestType, response, context, message(response));
	}

	@Override
	public void onSystemError(int requestType, MtopResponse response, Object context) {
		onSystemErrorExt(requestType, response, context, message(response));
	}

	private static CartMessage message(MtopResponse response) {
		// Even without a response a message is built, with null code and text, so the Ext
		// callbacks always receive a CartMessage.
		if (response == null) {
			return new CartMessage(null, null);
		}
		return new CartMessage(response.getRetCode(), response.getRetMsg());
	}

	public abstract void onErrorExt(int requestType, MtopResponse response, Object context, CartMessage message);

	public abstract void onSystemErrorExt(int requestType, MtopResponse response, Object context, CartMessage message);
}
