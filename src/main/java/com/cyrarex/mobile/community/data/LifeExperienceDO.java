/*
 * Serializable holder for an experience entry's id, title and tavern name, stored exactly as
 * given.
 */
package com.cyrarex.mobile.community.data;

import java.io.Serializable;

/**
 * 社区广场的一条生活经验
 */
public class LifeExperienceDO implements Serializable {

    /**
     * A fixed version id, so serialized instances stay readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String tavernName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTavernName() {
        return tavernName;
    }

    public void setTavernName(String tavernName) {
        this.tavernName = tavernName;
    }
}
