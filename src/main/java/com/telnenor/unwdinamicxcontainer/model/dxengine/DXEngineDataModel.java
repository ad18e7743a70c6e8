package com.telnenor.unwdinamicxcontainer.model.dxengine;

/**
 * What UNWDinamicXEngine renders: the template (JSON text with its "name", "version" and "url")
 * and the data bound to it (JSON text, the template's values under "fields").
 */
public class DXEngineDataModel {
    private final String mTemplateJsonData;
    private final String mFieldsJsonData;

    public DXEngineDataModel(String templateJsonData, String fieldsJsonData) {
        mTemplateJsonData = templateJsonData;
        mFieldsJsonData = fieldsJsonData;
    }

    public String getTemplateJsonData() {
        return mTemplateJsonData;
    }

    public String getFieldsJsonData() {
        return mFieldsJsonData;
    }
}
