/* Stand-in for the recommendation SDK's answer listener (outside SDK): the recommendations, or the failed
 * answer. */
package com.taobao.tao.recommend.common;

import mtopsdk.mtop.domain.MtopResponse;

public interface IBusinessListener {
    void onSuccess(Object result);

    void onError(MtopResponse response);
}
