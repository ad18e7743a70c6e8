package com.taobao.etao.detail.model;

import com.taobao.sns.request.rx.RxMtopRequest;

/**
 * The answer callback of the detail requests of this package.
 */
public interface RxMtopResult<T> extends RxMtopRequest.RxMtopResult<T> {
}
