/* Stand-in for the detail SDK's delivery area list request parameters of the taobao kind (outside SDK): the item,
 * the area whose sub-areas are asked for ("" for the top level) and the caller's extra parameters. */
package com.taobao.android.detail.sdk.request.area;

public class QueryCSupportedAreaListRequestParams {
    public String itemId;
    public String query;
    public String extParam;

    public QueryCSupportedAreaListRequestParams(String itemId, String query) {
        this.itemId = itemId;
        this.query = query;
    }
}
