/* Stand-in for the detail SDK's HTTP request parameters (outside SDK): a subclass adds its fields to the query of
 * the request's address. */
package com.taobao.android.detail.sdk.request;

import android.net.Uri;

public abstract class HttpRequestParams {

    /** Adds this request's fields to the address's query. */
    public abstract void addQueryParameter(Uri.Builder builder);

    /** url with this request's fields in its query. */
    public String getDataUrl(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        addQueryParameter(builder);
        return builder.build().toString();
    }
}
