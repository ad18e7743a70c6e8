/* Stand-in for the network SDK's RequestImpl (outside SDK): a plain HTTP request (URL, method, headers, query or form
 * parameters, body, timeouts), sent by DegradableNetwork with HttpURLConnection. */
package anetwork.channel.entity;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import anetwork.channel.Header;
import anetwork.channel.IBodyHandler;
import anetwork.channel.Param;
import anetwork.channel.Request;

public class RequestImpl implements Request {

    private String url;
    private String method = "GET";
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private List<Param> params;
    private String charset = "UTF-8";
    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private int retryTime;
    private boolean followRedirects = true;
    private String bizId;
    private final Map<String, String> extProperties = new HashMap<String, String>();
    private Object bodyEntry;
    private IBodyHandler bodyHandler;

    public RequestImpl(String url) {
        this.url = url;
    }

    public RequestImpl(URL url) {
        this.url = url == null ? null : url.toString();
    }

    public RequestImpl(URI uri) {
        this.url = uri == null ? null : uri.toString();
    }

    @Override
    public void setUri(URI uri) {
        this.url = uri == null ? null : uri.toString();
    }

    public String getUrlString() {
        return url;
    }

    @Override
    public void setMethod(String method) {
        if (method != null && method.length() > 0) {
            this.method = method.toUpperCase();
        }
    }

    public String getMethod() {
        return method;
    }

    @Override
    public void addHeader(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
    }

    @Override
    public void setHeader(Header header) {
        if (header != null) {
            addHeader(header.getName(), header.getValue());
        }
    }

    @Override
    public void setHeaders(List<?> list) {
        headers.clear();
        if (list == null) {
            return;
        }
        for (Object item : list) {
            if (item instanceof Header) {
                setHeader((Header) item);
            } else if (item instanceof org.apache.http.Header) {
                org.apache.http.Header header = (org.apache.http.Header) item;
                addHeader(header.getName(), header.getValue());
            }
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public void setParams(List<Param> params) {
        this.params = params;
    }

    public List<Param> getParams() {
        return params;
    }

    @Override
    public void setCharset(String charset) {
        if (charset != null && charset.length() > 0) {
            this.charset = charset;
        }
    }

    public String getCharset() {
        return charset;
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        if (timeoutMillis > 0) {
            this.connectTimeout = timeoutMillis;
        }
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        if (timeoutMillis > 0) {
            this.readTimeout = timeoutMillis;
        }
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    @Override
    public void setRetryTime(int retryTime) {
        this.retryTime = Math.max(0, retryTime);
    }

    public int getRetryTime() {
        return retryTime;
    }

    @Override
    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public boolean getFollowRedirects() {
        return followRedirects;
    }

    @Override
    public void setBizId(int bizId) {
        this.bizId = String.valueOf(bizId);
    }

    @Override
    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    @Override
    public void setExtProperty(String key, String value) {
        if (key != null) {
            extProperties.put(key, value);
        }
    }

    @Override
    public void setBodyEntry(Object bodyEntry) {
        this.bodyEntry = bodyEntry;
    }

    @Override
    public void setBodyHandler(IBodyHandler bodyHandler) {
        this.bodyHandler = bodyHandler;
    }

    /**
     * The body bytes: those of a byte[] body entry, or of the entry's byte[] field (a
     * ByteArrayEntry keeps its bytes in one); null when there is no body.
     */
    public byte[] getBodyBytes() {
        Object entry = bodyEntry;
        if (entry == null) {
            return null;
        }
        if (entry instanceof byte[]) {
            return (byte[]) entry;
        }
        for (Class<?> c = entry.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() == byte[].class) {
                    try {
                        field.setAccessible(true);
                        return (byte[]) field.get(entry);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
