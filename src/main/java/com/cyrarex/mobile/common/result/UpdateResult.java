/*
 * Holds the result of an update check as plain getters and setters with no checks or parsing.
 * Until set, hasAvailableUpdate is false and every string field is null; size and md5 are kept as
 * strings, just as they are given.
 */
package com.cyrarex.mobile.common.result;

/**
 * 版本更新检查结果
 */
public class UpdateResult {

    /**
     * The only flag; callers read it through isHasAvailableUpdate before using the version, url
     * and file details.
     */
    private boolean hasAvailableUpdate;
    private String name;
    private String version;
    private String url;
    private String size;
    private String md5;
    private String info;
    private String type;

    public boolean isHasAvailableUpdate() {
        return hasAvailableUpdate;
    }

    public void setHasAvailableUpdate(boolean hasAvailableUpdate) {
        this.hasAvailableUpdate = hasAvailableUpdate;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
