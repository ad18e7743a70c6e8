/*
 * Mutable holder for one loaded resource: the page and resource URLs, whether it is the main
 * document, its status code, MIME type, whether it came from offline storage, and its request and
 * response headers. Every accessor first reads the static $ipChange hook. When the hook is set,
 * the call goes to its ipc$dispatch with a descriptor string and an argument array, and the field
 * is left alone. Otherwise the field is read or written directly.
 */
package com.alibaba.ariver.tools.core.resourceload;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

public class RVToolsResourceInfo {

    /**
     * Static and shared by every instance. It is volatile so a new assignment is seen by all
     * threads, and each accessor copies it into a local once so a single call checks and uses the
     * same value.
     */
    public static transient volatile IpChange $ipChange;

    private String pageUrl;

    private String url;

    private boolean isMainDoc;

    /**
     * Starts at 0, which getStatusCode returns until a status is set.
     */
    private int statusCode = 0;

    private String mimeType;

    private boolean isOffLineResource;

    /**
     * Each header name maps to a list because a header may carry several values; the field is null
     * until set.
     */
    private Map<String, List<String>> requestHeader;

    private Map<String, List<String>> responseHeader;

    public String getPageUrl() {
        IpChange change = $ipChange;
        if (change != null) {
            // The key is the method name plus its JVM descriptor, and the receiver goes first in
            // the array, followed by any arguments.
            return (String) change.ipc$dispatch("getPageUrl.()Ljava/lang/String;", new Object[]{this});
        }
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setPageUrl.(Ljava/lang/String;)V", new Object[]{this, pageUrl});
            // Returning here keeps the field unchanged whenever the hook handles the call.
            return;
        }
        this.pageUrl = pageUrl;
    }

    public String getUrl() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getUrl.()Ljava/lang/String;", new Object[]{this});
        }
        return url;
    }

    public void setUrl(String url) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setUrl.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        this.url = url;
    }

    public boolean isMainDoc() {
        IpChange change = $ipChange;
        if (change != null) {
            // The dispatch result is unboxed, so a null return would throw NullPointerException
            // here.
            return ((Boolean) change.ipc$dispatch("isMainDoc.()Z", new Object[]{this})).booleanValue();
        }
        return isMainDoc;
    }

    public void setMainDoc(boolean mainDoc) {
        IpChange change = $ipChange;
        if (change != null) {
            // Primitive arguments are boxed to fit the Object array.
            change.ipc$dispatch("setMainDoc.(Z)V", new Object[]{this, Boolean.valueOf(mainDoc)});
            return;
        }
        isMainDoc = mainDoc;
    }

    public int getStatusCode() {
        IpChange change = $ipChange;
        if (change != null) {
            // The result is cast to Number, not Integer, so any numeric box is accepted and then
            // narrowed by intValue.
            return ((Number) change.ipc$dispatch("getStatusCode.()I", new Object[]{this})).intValue();
        }
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setStatusCode.(I)V", new Object[]{this, Integer.valueOf(statusCode)});
            return;
        }
        this.statusCode = statusCode;
    }

    public String getMimeType() {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("getMimeType.()Ljava/lang/String;", new Object[]{this});
        }
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setMimeType.(Ljava/lang/String;)V", new Object[]{this, mimeType});
            return;
        }
        this.mimeType = mimeType;
    }

    public boolean isOffLineResource() {
        IpChange change = $ipChange;
        if (change != null) {
            return ((Boolean) change.ipc$dispatch("isOffLineResource.()Z", new Object[]{this})).booleanValue();
        }
        return isOffLineResource;
    }

    public void setOffLineResource(boolean offLineResource) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setOffLineResource.(Z)V", new Object[]{this, Boolean.valueOf(offLineResource)});
            return;
        }
        isOffLineResource = offLineResource;
    }

    public Map<String, List<String>> getRequestHeader() {
        IpChange change = $ipChange;
        if (change != null) {
            // Only the Map type is checked at runtime; its key and value types are not.
            return (Map<String, List<String>>) change.ipc$dispatch("getRequestHeader.()Ljava/util/Map;", new Object[]{this});
        }
        return requestHeader;
    }

    public void setRequestHeader(Map<String, List<String>> requestHeader) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setRequestHeader.(Ljava/util/Map;)V", new Object[]{this, requestHeader});
            return;
        }
        this.requestHeader = requestHeader;
    }

    public Map<String, List<String>> getResponseHeader() {
        IpChange change = $ipChange;
        if (change != null) {
            return (Map<String, List<String>>) change.ipc$dispatch("getResponseHeader.()Ljava/util/Map;", new Object[]{this});
        }
        return responseHeader;
    }

    public void setResponseHeader(Map<String, List<String>> responseHeader) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setResponseHeader.(Ljava/util/Map;)V", new Object[]{this, responseHeader});
            return;
        }
        this.responseHeader = responseHeader;
    }
}
