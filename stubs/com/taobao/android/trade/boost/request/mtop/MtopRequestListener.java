/* Stand-in for the trade request kit's MtopRequestListener (outside SDK): what a trade request reports: its parsed
   result, a business failure or a system failure (network, flow control), each with the gateway's response. */
package com.taobao.android.trade.boost.request.mtop;

import mtopsdk.mtop.domain.MtopResponse;

public interface MtopRequestListener<R> {
    void onSuccess(R result);

    void onFailure(MtopResponse response);

    void onSystemFailure(MtopResponse response);
}
