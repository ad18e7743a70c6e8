/*
 * The three ids that place a message: its own id, its top category id and its category id, all
 * strings. The top category id is the key MsgCenterData uses for its rows.
 */
package com.cyrarex.mobile.msgcenter.data;

import java.io.Serializable;

/**
 * 一条消息的主键信息
 */
public class MsgMainDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String topCategoryId;
    private String categoryId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getTopCategoryId() {
        return topCategoryId;
    }

    public void setTopCategoryId(String topCategoryId) {
        this.topCategoryId = topCategoryId;
    }
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
