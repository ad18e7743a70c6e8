/* Stand-in for the ultron template engine's manager (outside SDK, a rendering engine): no template engine is part of
 * this build, so user data is taken as the page protocol as it is (no template is applied) and a component's new
 * user data is written into its fields. */
package com.alibaba.android.ultron.engine.template;

import android.content.Context;

import com.alibaba.android.ultron.engine.UltronEngine;
import com.alibaba.android.ultron.vfw.instance.UltronInstance;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

public class TemplateManager implements ITemplateManager {
    private JSONObject mTemplate;

    public TemplateManager(UltronInstance instance, Context context, String bizName) {
    }

    @Override
    public TempRenderInfo initTemplate(JSONObject template) {
        mTemplate = template;
        return new TempRenderInfo();
    }

    @Override
    public TempRenderInfo initTemplate(TemplateInfo templateInfo) {
        return initTemplate(templateInfo == null ? null : templateInfo.content);
    }

    @Override
    public void resetCurrentTemplate() {
        mTemplate = null;
    }

    @Override
    public TempRenderInfo renderUserData(JSONObject userData) {
        TempRenderInfo info = new TempRenderInfo();
        info.renderResult = userData;
        return info;
    }

    @Override
    public TempRenderInfo renderUserData(UltronEngine.UserDataModel userDataModel) {
        return renderUserData(userDataModel == null ? null : userDataModel.userData);
    }

    @Override
    public void adjustUserData(IDMComponent component, JSONObject userData) {
        if (component != null && component.getFields() != null && userData != null) {
            component.getFields().putAll(userData);
        }
    }

    /** The template's global style ("globalStyle"), or null. */
    public JSONObject getTemplateGlobalStyle() {
        return mTemplate == null ? null : mTemplate.getJSONObject("globalStyle");
    }
}
