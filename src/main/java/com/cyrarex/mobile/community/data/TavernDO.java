/*
 * Serializable holder for a tavern's id, name, picture and member count.
 */
package com.cyrarex.mobile.community.data;

import java.io.Serializable;

/**
 * 社区广场的一个酒馆
 */
public class TavernDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String picUrl;
    /**
     * A primitive long, so it reads 0 rather than null when never set.
     */
    private long memberCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
    public long getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(long memberCount) {
        this.memberCount = memberCount;
    }
}
