/*
 * A cacheable request whose server fetch is handed to RequestManager.sendRequest, which reports
 * the parsed result or failure back to this request.
 */
package com.cyrarex.mobile.common.request;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestHandler;

public class ETaoCacheAbleRequest<T> extends CacheAbleRequest<T> {

	public ETaoCacheAbleRequest() {
		super();
	}

	public ETaoCacheAbleRequest(CacheAbleRequestHandler<T> requestHandler) {
		super(requestHandler);
	}

	@Override
	protected void doQueryFromServer() {
		RequestManager.sendRequest(this);
	}
}
