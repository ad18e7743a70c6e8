/*
 * Runs an MTOP API call as a plain, uncached request and hands every outcome to a RequestHandler.
 * setApiInfo installs a Parser on the API info, which wraps each response body under "data" and
 * lets the handler's processOriginData build the result. doSendRequest sends mData asynchronously.
 * Handler passes the parsed object to onRequestFinish, or wraps the MTOP result in a FailData.
 * doRequestSync returns the parsed data directly. The handler and API info must both be set before
 * sending, because the parser and callbacks call the handler without null checks.
 */
package com.cyrarex.mobile.common.request;

import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.mtop.EtaoMtopProperties;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import in.srain.cube.request.FailData;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestBase;
import in.srain.cube.request.RequestHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ETaoMTopSimpleRequest<T> extends RequestBase<T> implements IRequest<T> {

	private MtopApiInfo mApiInfo;

	private EtaoMtopProperties mProperties;
	private Map<String, String> mData;

	private RequestHandler<T> mRequestHandler;

	public ETaoMTopSimpleRequest() {
		super();
	}

	public ETaoMTopSimpleRequest(RequestHandler<T> requestHandler) {
		super();
		// The handler is stored here rather than passed to super, so all callbacks go through
		// mRequestHandler.
		setRequestHandler(requestHandler);
	}

	@SuppressWarnings("unchecked")
	public ETaoMTopSimpleRequest<T> setRequestHandler(RequestHandler<T> requestHander) {
		mRequestHandler = requestHander;
		return this;
	}

	@Override
	protected void doSendRequest() {
		EtaoMtopConnector connector = new EtaoMtopConnector(mApiInfo);

		// As with the cacheable variant, caller-supplied properties are reused and only their post
		// flag is set.
		if (getRequestData().shouldPost()) {
			if (mProperties == null) {
				mProperties = new EtaoMtopProperties();
			}
			mProperties.setPost(true);
			connector.setMtopProperties(mProperties);
		}

		connector.asyncRequest(mData, new Handler());
	}

	@Override
	@SuppressWarnings("unchecked")
	protected T doRequestSync() {
		// Runs on the calling thread; the data comes from the Parser installed by setApiInfo.
		return (T) new EtaoMtopConnector(mApiInfo).syncRequest(mData).getData();
	}

	public ETaoMTopSimpleRequest setData(Map<String, String> data) {
		mData = data;
		return this;
	}

	public ETaoMTopSimpleRequest putData(String key, Object value) {
		if (null == mData) {
			mData = new HashMap<String, String>();
		}
		// Values are stored through toString(), so a null value throws here; a repeated key
		// replaces the earlier value.
		mData.put(key, value.toString());
		return this;
	}

	public ETaoMTopSimpleRequest setMTopProperties(EtaoMtopProperties properties) {
		mProperties = properties;
		return this;
	}

	public ETaoMTopSimpleRequest setApiInfo(MtopApiInfo apiInfo) {
		mApiInfo = apiInfo;
		// Installing the Parser changes the passed MtopApiInfo itself, replacing any parser it
		// already had.
		mApiInfo.setDataParser(new Parser());
		return this;
	}

	private class Parser implements EtaoMtopDataParser {
		@Override
		public Object parseData(JSONObject dataJsonObject) {
			JSONObject ret = new JSONObject();
			try {
				ret.put("data", dataJsonObject);
			} catch (Exception e) {
			}
			JsonData jsonData = JsonData.create(ret);
			return mRequestHandler.processOriginData(jsonData);
		}
	}

	@Override
	public T processOriginDataFromServer(JsonData jsonData) {
		return mRequestHandler.processOriginData(jsonData);
	}

	private class Handler extends EtaoMtopStandardHandler {

		@Override
		public void onSuccessInUI(EtaoMtopResult mtopResult) {
			T data = (T) mtopResult.getData();
			mRequestHandler.onRequestFinish(data);
		}

		@Override
		public void onErrorInUI(EtaoMtopResult mtopResult) {
			// The MTOP result travels inside the FailData with code 0, so the handler can inspect
			// the server's error.
			mRequestHandler.onRequestFail(FailData.customizedError(ETaoMTopSimpleRequest.this, 0, mtopResult));
		}
	}

	@Override
	public void prepareRequest() {
	}

	@Override
	public void onRequestSuccess(T data) {
		mRequestHandler.onRequestFinish(data);
	}

	@Override
	public void onRequestFail(FailData failData) {
		mRequestHandler.onRequestFail(failData);
	}
}
