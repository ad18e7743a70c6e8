package com.alibaba.ariver.resource.api.models;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;

/** The template an app is made from (template apps share one package), with its extension settings. */
@Keep
public class TemplateConfigModel implements Serializable {

    private String templateId;
    private String templateVersion;
    private String appKey;
    private TemplateExtModel extModel;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public TemplateExtModel getExtModel() {
        return extModel;
    }

    public void setExtModel(TemplateExtModel extModel) {
        this.extModel = extModel;
    }

    /** A template counts when it names its id and version. */
    public boolean isTemplateValid() {
        return !TextUtils.isEmpty(templateId) && !TextUtils.isEmpty(templateVersion);
    }
}
