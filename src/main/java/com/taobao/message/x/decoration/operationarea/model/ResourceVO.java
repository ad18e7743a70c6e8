/*
 * Plain data holder for one resource entry, tying its template identifiers and size info to
 * free-form JSON business data.
 */
package com.taobao.message.x.decoration.operationarea.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

@Keep
public class ResourceVO {

    public String resourceId;
    public String templateId;
    public String templateType;
    public String templateInstanceId;
    public TemplateVO templateInfo;
    public JSONObject bizData;

}
