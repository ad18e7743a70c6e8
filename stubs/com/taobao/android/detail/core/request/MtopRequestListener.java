/* Stand-in for the detail SDK's request listener (outside SDK): a request's result, or the gateway's failed
 * answer. */
package com.taobao.android.detail.core.request;

import mtopsdk.mtop.domain.MtopResponse;

public interface MtopRequestListener<T> {
    void onSuccess(T result);

    void onFailure(MtopResponse mtopResponse);
}
