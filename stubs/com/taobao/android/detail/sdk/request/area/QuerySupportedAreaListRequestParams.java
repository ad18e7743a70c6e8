/* Stand-in for the detail SDK's delivery area list request parameters (outside SDK): the item, the area whose
 * sub-areas are asked for ("" for the top level) and the caller's extra parameters. */
package com.taobao.android.detail.sdk.request.area;

public class QuerySupportedAreaListRequestParams {
    public String itemId;
    public String query;
    public String extParam;

    public QuerySupportedAreaListRequestParams(String itemId, String query) {
        this.itemId = itemId;
        this.query = query;
    }
}
