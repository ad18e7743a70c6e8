/* Stand-in for the page engine's open-url event settings (outside SDK, a rendering engine): the fields of an
 * "openUrl" event, bound from the event's JSON: the page to open and the query parameters to add to it. */
package com.alibaba.android.ultron.event.model;

import com.alibaba.fastjson.JSONObject;

public class OpenUrlEventModel {
    private String url;
    private JSONObject queryParams;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JSONObject getQueryParams() {
        return queryParams;
    }

    public void setQueryParams(JSONObject queryParams) {
        this.queryParams = queryParams;
    }
}
