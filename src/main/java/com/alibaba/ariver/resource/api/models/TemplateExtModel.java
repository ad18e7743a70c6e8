/*
 * Holds a template app's ext settings: a switch and the raw ext object.
 */
package com.alibaba.ariver.resource.api.models;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/** The extension settings (ext.json) of a template app. */
@Keep
public class TemplateExtModel implements Serializable {

    /**
     * Defaults to false when the value is never set.
     */
    private boolean extEnable;
    private JSONObject extObj;

    public boolean isExtEnable() {
        return extEnable;
    }

    public void setExtEnable(boolean extEnable) {
        this.extEnable = extEnable;
    }

    public JSONObject getExtObj() {
        return extObj;
    }

    public void setExtObj(JSONObject extObj) {
        this.extObj = extObj;
    }
}
