/*
 * Serializable holder for a car entry's title and description; both start as null.
 */
package com.cyrarex.mobile.community.data;

import java.io.Serializable;

/**
 * 社区广场的汽车条目
 */
public class CarDO implements Serializable {

    /**
     * A fixed version id, so serialized instances stay readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
