package com.taobao.weaver.prefetch;

/**
 * The answer to a page that asks for prefetched data: the data, or a response whose performance
 * data says why there is none.
 */
public interface GetPrefetchCallback {

    void onComplete(PrefetchDataResponse data);

    void onError(PrefetchDataResponse data);
}
