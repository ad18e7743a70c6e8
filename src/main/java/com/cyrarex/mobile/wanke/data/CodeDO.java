/*
 * Plain holder for four strings (id, value, name, changed), filled either through the empty
 * constructor or all at once.
 */
package com.cyrarex.mobile.wanke.data;

/**
 * 玩客站点的标签、tab、排序项
 */
public class CodeDO {

    public String id;
    public String value;
    public String name;
    public String changed;

    public CodeDO() {
    }

    public CodeDO(String id, String value, String name, String changed) {
        this.id = id;
        this.value = value;
        this.name = name;
        this.changed = changed;
    }
}
