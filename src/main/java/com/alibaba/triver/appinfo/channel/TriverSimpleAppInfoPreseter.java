package com.alibaba.triver.appinfo.channel;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * The preset that holds the app infos of templates the host ships, by template id: the simple
 * app-info request falls back to them when a template's info is neither configured nor stored.
 */
public class TriverSimpleAppInfoPreseter implements RVResourcePresetProxy {
    private final Map<String, AppModel> mTemplates = new HashMap<>();

    public TriverSimpleAppInfoPreseter(Map<String, AppModel> templates) {
        if (templates != null) {
            mTemplates.putAll(templates);
        }
    }

    public AppModel getPresetTemplateAppInfo(String templateId) {
        return templateId == null ? null : mTemplates.get(templateId);
    }
}
