/*
 * Serializable key and value pair for one category, with plain getters and setters that check
 * neither string.
 */
package com.cyrarex.mobile.jiukuaijiu.data;

import java.io.Serializable;

/**
 * 九块九的一个类目
 */
public class JiukuaijiuCategoryDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
