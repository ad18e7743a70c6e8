/*
 * Holds a protocol version string that fastjson reads from the matching JSON field.
 */
package com.alibaba.ariver.resource.api.models;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class ProtocolModel {

    @JSONField
    private String version;

    public String getVersion() {
        return version;
    }

}
