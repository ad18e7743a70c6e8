/*
 * Serializable holder for one feed category: a string id and name with getters and setters that do
 * no checking.
 */
package com.cyrarex.mobile.feedstream.data;

import java.io.Serializable;

/**
 * 信息流分类
 */
public class FeedCateDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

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
}
