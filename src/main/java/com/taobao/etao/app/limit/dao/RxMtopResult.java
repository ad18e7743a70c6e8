package com.taobao.etao.app.limit.dao;

import com.taobao.sns.request.rx.RxMtopRequest;

/**
 * The answer callback of the limit-rob requests of this package.
 */
public interface RxMtopResult<T> extends RxMtopRequest.RxMtopResult<T> {
}
