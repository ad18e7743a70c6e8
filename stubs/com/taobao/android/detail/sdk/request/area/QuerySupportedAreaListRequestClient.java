/* Stand-in for the detail SDK's delivery area list request (outside SDK): no file names this request's api, so it
 * is not sent and its listener hears nothing. */
package com.taobao.android.detail.sdk.request.area;

import com.taobao.android.trade.boost.request.mtop.MtopRequestListener;

public class QuerySupportedAreaListRequestClient {

    public void execute(QuerySupportedAreaListRequestParams params,
                        MtopRequestListener<? extends BasicQuerySupportedAreaListResult> listener, String ttid) {
    }
}
