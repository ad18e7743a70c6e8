/* Stand-in for the network SDK's Request (outside SDK): what an HTTP request sent through a Network carries. */
package anetwork.channel;

import java.net.URI;
import java.util.List;

public interface Request {

    void setUri(URI uri);

    void setMethod(String method);

    void addHeader(String name, String value);

    void setHeader(Header header);

    /** Headers as anetwork.channel.Header or org.apache.http.Header items. */
    void setHeaders(List<?> headers);

    void setParams(List<Param> params);

    void setCharset(String charset);

    void setConnectTimeout(int timeoutMillis);

    void setReadTimeout(int timeoutMillis);

    void setRetryTime(int retryTime);

    void setFollowRedirects(boolean followRedirects);

    void setBizId(int bizId);

    void setBizId(String bizId);

    void setExtProperty(String key, String value);

    /** The body to send, e.g. a ByteArrayEntry. */
    void setBodyEntry(Object bodyEntry);

    void setBodyHandler(IBodyHandler bodyHandler);
}
