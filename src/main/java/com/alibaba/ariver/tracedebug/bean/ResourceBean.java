/*
 * Mutable record of one loaded resource (headers, URLs, status code, type, timing, size and two
 * progress flags) whose identity for equality and hashing is the url and pageUrl pair alone.
 */
package com.alibaba.ariver.tracedebug.bean;

import java.util.Map;

public class ResourceBean {

    public Map<String, String> header;
    public String url;
    public String pageUrl;
    public int code;
    public String type;
    public long startTime;
    public long endTime;
    public long size;
    public boolean responseFlag = false;
    public boolean finishFlag = false;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResourceBean that = (ResourceBean) o;

        // Two beans match when url and pageUrl are each equal or each null; code, timing, size and
        // flags are ignored, so a hash set holds one entry per resource on a page.
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        return pageUrl != null ? pageUrl.equals(that.pageUrl) : that.pageUrl == null;
    }

    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (pageUrl != null ? pageUrl.hashCode() : 0);
        return result;
    }
}
