package com.taobao.android.detail.sdk.request;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * What a detail request reports: its parsed result, or the gateway's response when it failed.
 */
public interface MtopRequestListener<T> {
    void onSuccess(T result);

    void onFailure(MtopResponse mtopResponse);
}
