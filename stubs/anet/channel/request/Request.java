/* Stand-in for the network library's request (outside SDK): the url, method, headers and body of one HTTP request
 * as interceptors see it; an interceptor changes a request through newBuilder() (more headers, more query
 * parameters) and hands the built copy on. */
package anet.channel.request;

import android.net.Uri;

import anet.channel.util.HttpUrl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Request {
    private final String mUrl;
    private final String mMethod;
    private final Map<String, String> mHeaders;
    private final byte[] mBody;

    public Request(String url, String method, Map<String, String> headers, byte[] body) {
        mUrl = url;
        mMethod = method == null ? "GET" : method;
        mHeaders = headers == null ? new HashMap<String, String>() : new HashMap<String, String>(headers);
        mBody = body;
    }

    public String getUrlString() {
        return mUrl;
    }

    public String getMethod() {
        return mMethod;
    }

    /** The request's headers (not to be changed). */
    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(mHeaders);
    }

    public byte[] getBody() {
        return mBody;
    }

    /** The url, parsed. */
    public HttpUrl getHttpUrl() {
        return HttpUrl.parse(mUrl);
    }

    /** A builder that starts as a copy of this request. */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        private String mUrl;
        private final String mMethod;
        private final Map<String, String> mHeaders;
        private final byte[] mBody;

        Builder(Request request) {
            mUrl = request.mUrl;
            mMethod = request.mMethod;
            mHeaders = new HashMap<String, String>(request.mHeaders);
            mBody = request.mBody;
        }

        public Builder addHeader(String key, String value) {
            mHeaders.put(key, value);
            return this;
        }

        /** Adds key=value to the url's query. */
        public Builder addParam(String key, String value) {
            mUrl = Uri.parse(mUrl).buildUpon().appendQueryParameter(key, value).build().toString();
            return this;
        }

        public Request build() {
            return new Request(mUrl, mMethod, mHeaders, mBody);
        }
    }
}
