/*
 * Describes one HTTP prefetch request as a value object and wraps it in an option that the
 * prefetch core can use as a key. Callers fill an HttpPrefetchOptionData through its setters, then
 * pass it to a make factory, optionally with the Page it belongs to, and getPrefetchKey hands that
 * same data object back. The data class compares byte-array headers and bodies by content in both
 * equals and hashCode, so two separately built requests with the same fields give equal keys. In
 * every method, when the static $ipChange field holds an IpChange, the call is forwarded to its
 * ipc$dispatch with a method signature string and the local body is skipped.
 */
package com.alibaba.triver.prefetch.http;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.triver.prefetch.core.IPrefetchOption;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Arrays;

/**
 * Option whose key is the request data itself; the page is extra context and takes no part in the
 * key.
 */
public class HttpPrefetchOption implements IPrefetchOption<HttpPrefetchOption.HttpPrefetchOptionData> {

    /**
     * Dispatch hook shared by all instances; while it is null, every method runs its own body. It
     * is volatile, so a value set on one thread is seen by calls on others.
     */
    static transient public volatile IpChange $ipChange;

    /**
     * Set once in the constructor and never reassigned, so an option keeps the same key object for
     * its lifetime.
     */
    private HttpPrefetchOptionData mOptionData;

    /**
     * Optional; the one-argument make leaves it null.
     */
    private Page page;

    /**
     * Private, so instances come only from the make factories. The annotation is not enforced
     * here, so a null value is stored and later returned as the key.
     */
    private HttpPrefetchOption(@NonNull HttpPrefetchOptionData optionData) {
        mOptionData = optionData;
    }

    public Page getPage() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (Page) ipChange$.ipc$dispatch("getPage.()Lcom/alibaba/ariver/app/api/Page;",
                    new Object[]{this});
        }
        return page;
    }

    public void setPage(Page page) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setPage.(Lcom/alibaba/ariver/app/api/Page;)V",
                    new Object[]{this, page});
            return;
        }
        this.page = page;
    }

    /**
     * Builds an option with no page; getPage returns null until setPage is called.
     */
    public static HttpPrefetchOption make(HttpPrefetchOptionData httpPrefetchOptionData) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (HttpPrefetchOption) ipChange$.ipc$dispatch("make.(Lcom/alibaba/triver/prefetch/http/HttpPrefetchOption$HttpPrefetchOptionData;)Lcom/alibaba/triver/prefetch/http/HttpPrefetchOption;",
                    new Object[]{httpPrefetchOptionData});
        }
        return new HttpPrefetchOption(httpPrefetchOptionData);
    }

    /**
     * Same as the one-argument form, but also writes the page field directly.
     */
    public static HttpPrefetchOption make(HttpPrefetchOptionData httpPrefetchOptionData, Page page) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (HttpPrefetchOption) ipChange$.ipc$dispatch("make.(Lcom/alibaba/triver/prefetch/http/HttpPrefetchOption$HttpPrefetchOptionData;Lcom/alibaba/ariver/app/api/Page;)Lcom/alibaba/triver/prefetch/http/HttpPrefetchOption;",
                    new Object[]{httpPrefetchOptionData, page});
        }
        HttpPrefetchOption httpPrefetchOption = new HttpPrefetchOption(httpPrefetchOptionData);
        httpPrefetchOption.page = page;
        return httpPrefetchOption;
    }

    /**
     * Returns the stored data object itself, not a copy, so a later change made through its
     * setters also changes the key and its hash code.
     */
    @Override
    public HttpPrefetchOptionData getPrefetchKey() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (HttpPrefetchOptionData) ipChange$.ipc$dispatch("getPrefetchKey.()Lcom/alibaba/triver/prefetch/http/HttpPrefetchOption$HttpPrefetchOptionData;",
                    new Object[]{this});
        }
        return mOptionData;
    }

    /**
     * Plain holder for url, headers, method, body, timeout and data type. Headers and body are
     * typed Object, so each may hold, for example, a map, a string or a byte array.
     */
    public static class HttpPrefetchOptionData {

        static transient public volatile IpChange $ipChange;

        private String url;

        private Object headers;

        private String method;

        private Object data;

        /**
         * Stored as given; zero is a valid value and counts in equals and hashCode like any other.
         */
        private int timeout;

        private String dataType;

        public String getUrl() {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (String) ipChange$.ipc$dispatch("getUrl.()Ljava/lang/String;",
                        new Object[]{this});
            }
            return url;
        }

        public void setUrl(String url) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("setUrl.(Ljava/lang/String;)V",
                        new Object[]{this, url});
                return;
            }
            this.url = url;
        }

        public Object getHeaders() {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (Object) ipChange$.ipc$dispatch("getHeaders.()Ljava/lang/Object;",
                        new Object[]{this});
            }
            return headers;
        }

        public void setHeaders(Object headers) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("setHeaders.(Ljava/lang/Object;)V",
                        new Object[]{this, headers});
                return;
            }
            this.headers = headers;
        }

        public String getMethod() {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (String) ipChange$.ipc$dispatch("getMethod.()Ljava/lang/String;",
                        new Object[]{this});
            }
            return method;
        }

        public void setMethod(String method) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("setMethod.(Ljava/lang/String;)V",
                        new Object[]{this, method});
                return;
            }
            this.method = method;
        }

        public Object getData() {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (Object) ipChange$.ipc$dispatch("getData.()Ljava/lang/Object;",
                        new Object[]{this});
            }
            return data;
        }

        public void setData(Object data) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("setData.(Ljava/lang/Object;)V",
                        new Object[]{this, data});
                return;
            }
            this.data = data;
        }

        public int getTimeout() {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return ((Number) ipChange$.ipc$dispatch("getTimeout.()I",
                        new Object[]{this})).intValue();
            }
            return timeout;
        }

        public void setTimeout(int timeout) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("setTimeout.(I)V",
                        new Object[]{this, timeout});
                return;
            }
            this.timeout = timeout;
        }

        public String getDataType() {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (String) ipChange$.ipc$dispatch("getDataType.()Ljava/lang/String;",
                        new Object[]{this});
            }
            return dataType;
        }

        public void setDataType(String dataType) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("setDataType.(Ljava/lang/String;)V",
                        new Object[]{this, dataType});
                return;
            }
            this.dataType = dataType;
        }

        @Override
        public String toString() {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (String) ipChange$.ipc$dispatch("toString.()Ljava/lang/String;",
                        new Object[]{this});
            }
            // Headers and data print through their own toString, so a byte-array body shows as an
            // array reference rather than its bytes.
            return "HttpPrefetchOptionData{" +
                    "url='" + url + '\'' +
                    ", headers=" + headers +
                    ", method='" + method + '\'' +
                    ", data=" + data +
                    ", timeout=" + timeout +
                    ", dataType='" + dataType + '\'' +
                    '}';
        }

        /**
         * Two instances are equal when they are the same class and every field matches; headers
         * and data go through isSame, so byte arrays compare by content.
         */
        @Override
        public boolean equals(Object o) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (boolean) ipChange$.ipc$dispatch("equals.(Ljava/lang/Object;)Z",
                        new Object[]{this, o});
            }
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            HttpPrefetchOptionData that = (HttpPrefetchOptionData) o;

            if (timeout != that.timeout) return false;
            if (!isSame(headers, that.headers)) return false;
            if (!isSame(url, that.url)) return false;
            if (!isSame(method, that.method)) return false;
            if (!isSame(dataType, that.dataType)) return false;
            return isSame(data, that.data);
        }

        /**
         * Keeps the equals contract: byte-array headers and data are hashed by content with
         * Arrays.hashCode, which matches the content comparison in isSame, and each null field
         * adds 0. For example, two instances whose data fields are distinct arrays holding {1, 2}
         * get the same hash and also compare equal.
         */
        @Override
        public int hashCode() {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return ((Number) ipChange$.ipc$dispatch("hashCode.()I",
                        new Object[]{this})).intValue();
            }
            // Standard fold with multiplier 31, starting from the url hash; int overflow simply
            // wraps around.
            int result = url != null ? url.hashCode() : 0;
            result = 31 * result + (headers instanceof byte[] ? Arrays.hashCode((byte[]) headers) : (headers != null ? headers.hashCode() : 0));
            result = 31 * result + (method != null ? method.hashCode() : 0);
            result = 31 * result + (data instanceof byte[] ? (data != null ? Arrays.hashCode((byte[]) data) : 0) : (data != null ? data.hashCode() : 0));
            result = 31 * result + timeout;
            result = 31 * result + (dataType != null ? dataType.hashCode() : 0);
            return result;
        }

        /**
         * Null-aware comparison. The same reference or two nulls give true, and a null on the left
         * gives false. A byte array on the left equals only another byte array with the same
         * contents. Otherwise the left value's own equals decides, so a null on the right is
         * passed to that equals.
         */
        private static boolean isSame(Object o1, Object o2) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ instanceof IpChange) {
                return (boolean) ipChange$.ipc$dispatch("isSame.(Ljava/lang/Object;Ljava/lang/Object;)Z",
                        new Object[]{o1, o2});
            }
            if (o1 == o2) {
                return true;
            }
            if (o1 == null) {
                return false;
            }
            // Arrays do not override equals, so without this branch two arrays holding equal bytes
            // would compare unequal.
            if (o1 instanceof byte[]) {
                if (o2 instanceof byte[]) {
                    return Arrays.equals((byte[]) o1, (byte[]) o2);
                } else {
                    return false;
                }
            } else {
                return o1.equals(o2);
            }
        }
    }
}
