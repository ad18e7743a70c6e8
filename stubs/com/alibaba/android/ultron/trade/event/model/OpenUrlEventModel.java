/* Stand-in for the trade framework's OpenUrlEventModel (outside SDK): the settings of an "openUrl" event: the
 * address, how it opens, the kind of page ("Native", "H5", "Weex") and the parameters it is given. */
package com.alibaba.android.ultron.trade.event.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class OpenUrlEventModel implements Serializable {
    private String url;
    private String method;
    private String pageType;
    private JSONObject params;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }
}
