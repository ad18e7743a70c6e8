/*
 * Runs an MTOP API call as a cacheable request. doQueryFromServer builds a connector with a
 * ParserProxy and sends mData; Handler then passes the parsed object to onRequestSuccess, or
 * reports onRequestFail. ParserProxy parses each response with the API's own parser if setApiInfo
 * found one, or else wraps the body under "data" for processOriginDataFromServer. It then stores
 * the JSON in RequestCacheManager under getCacheKey(). setApiInfo must be called before sending,
 * because it dereferences the API info and fills the parser field that the proxy and
 * processOriginDataFromServer read.
 */
package com.cyrarex.mobile.common.request;

import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.mtop.EtaoMtopProperties;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestCacheManager;
import in.srain.cube.util.CLog;

import java.util.Map;

import org.json.JSONObject;

public class ETaoMTopCacheAbleRequest<T> extends CacheAbleRequest<T> {

	private MtopApiInfo mApiInfo;

	private EtaoMtopDataParser mOriginDataParser;

	private EtaoMtopProperties mProperties;
	private Map<String, String> mData;

	/**
	 * Once set by disableCacheForResult, parsed responses are still returned but no longer written
	 * to the cache; nothing here clears it again.
	 */
	private boolean mDisableCacheForResult = false;

	public ETaoMTopCacheAbleRequest() {
		super();
	}

	public ETaoMTopCacheAbleRequest(CacheAbleRequestHandler<T> requestHandler) {
		super(requestHandler);
	}

	@Override
	public void doQueryFromServer() {
		if (DEBUG) {
			CLog.d("cube_cache_request", "%s, doQueryFromServer", getCacheKey());
		}

		EtaoMtopConnector mMtopConnector = new EtaoMtopConnector(mApiInfo, new ParserProxy());

		// A POST request reuses properties given through setMTopProperties and only switches on
		// their post flag; a GET leaves the connector's properties untouched.
		if (getRequestData().shouldPost()) {
			if (mProperties == null) {
				mProperties = new EtaoMtopProperties();
			}
			mProperties.setPost(true);
			mMtopConnector.setMtopProperties(mProperties);
		}

		mMtopConnector.asyncRequest(mData, new Handler());
	}

	public ETaoMTopCacheAbleRequest setData(Map<String, String> data) {
		mData = data;
		return this;
	}

	public ETaoMTopCacheAbleRequest setApiInfo(MtopApiInfo apiInfo) {
		mApiInfo = apiInfo;
		// A null parser keeps whatever parser was captured earlier, so the proxy falls back to
		// wrapping only if none was ever set.
		if (mApiInfo.getDataParser() != null) {
			mOriginDataParser = mApiInfo.getDataParser();
		}
		return this;
	}

	public ETaoMTopCacheAbleRequest setMTopProperties(EtaoMtopProperties properties) {
		mProperties = properties;
		return this;
	}

	private class ParserProxy implements EtaoMtopDataParser {
		@Override
		public Object parseData(JSONObject dataJsonObject) {
			Object result;

			if (mOriginDataParser != null) {
				result = mOriginDataParser.parseData(dataJsonObject);
				if (cacheRequestResult()) {
					// Caching needs three things: cacheRequestResult() allows it, the body has at
					// least one key, and the parse gave a non-null result. An empty object is
					// returned but not cached.
					if (dataJsonObject.length() > 0) {
						if (result != null && !mDisableCacheForResult) {
							// 保存数据缓存
							if (DEBUG) {
								CLog.d("cube_cache_request", "%s, ParserProxy.parseData.setCacheData1", getCacheKey());
							}
							RequestCacheManager.getInstance().setCacheData(getCacheKey(), dataJsonObject.toString());
						}
					}
				}
			} else {
				// Wraps the body as {"data": body} so the default processing sees the same shape
				// as a plain JSON response. The wrapped form, not the bare body, is what gets
				// cached.
				JSONObject ret = new JSONObject();
				try {
					ret.put("data", dataJsonObject);
				} catch (Exception e) {
				}
				JsonData jsonData = JsonData.create(ret);
				result = processOriginDataFromServer(jsonData);
				if (cacheRequestResult()) {
					if (dataJsonObject.length() > 0) {
						if (result != null && !mDisableCacheForResult) {
							// 保存数据缓存
							if (DEBUG) {
								CLog.d("cube_cache_request", "%s, ParserProxy.parseData.setCacheData2", getCacheKey());
							}
							RequestCacheManager.getInstance().setCacheData(getCacheKey(), ret.toString());
						}
					}
				}
			}
			return result;
		}
	}

	@Override
	public T processOriginDataFromServer(JsonData rawData) {
		// With an API parser, the raw data must already be a JSONObject; it is parsed without any
		// "data" wrapping.
		if (mOriginDataParser != null) {
			return (T) mOriginDataParser.parseData((JSONObject) rawData.getRawData());
		} else {
			return super.processOriginDataFromServer(rawData);
		}
	}

	private class Handler extends EtaoMtopStandardHandler {
		@Override
		public void onSuccessInUI(EtaoMtopResult mtopResult) {
			T data = (T) mtopResult.getData();
			onRequestSuccess(data);
		}

		@Override
		public void onErrorInUI(EtaoMtopResult mtopResult) {
			// MTOP error details are dropped; listeners receive a null FailData.
			onRequestFail(null);
		}
	}

	public void disableCacheForResult() {
		mDisableCacheForResult = true;
	}

}
