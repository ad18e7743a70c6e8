package com.taobao.message.container.common.template;

import java.io.Serializable;

/**
 * A dynamic card's template: its id and type (the cache it is kept in), the template data once
 * fetched, the server's modified time, and its state (0 valid, 1 served from an outdated cache).
 */
public class TemplateStuff implements Serializable {

    public String id;
    public String type;
    public String modifiedTime;
    private String templateData;
    private int state;

    public TemplateStuff(String id, String type) {
        this.id = id;
        this.type = type;
    }

    /** The key the template is cached and requested under, one per id within its type. */
    public String unique() {
        return type + "_" + id;
    }

    public String getTemplateData() {
        return templateData;
    }

    public void setTemplateData(String templateData) {
        this.templateData = templateData;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
