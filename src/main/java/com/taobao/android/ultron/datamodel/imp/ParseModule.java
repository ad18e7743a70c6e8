package com.taobao.android.ultron.datamodel.imp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the components of a full page answer. The answer's "hierarchy" names the root key and,
 * in "structure", the child keys of each key; "data" holds each key's component JSON. The tree is
 * walked from the root in order: every key becomes a DMComponent with its parent and children, and
 * the leaves, in that order, become the context's components (what the page shows). A component
 * is drawn by the template of the context's template list that lists its type.
 */
public class ParseModule {
    private static final String KEY_POSITION = "position";

    public void parseComponents(DMContext dmContext, JSONObject response) {
        JSONObject data = response.getJSONObject("data");
        JSONObject hierarchy = response.getJSONObject("hierarchy");
        if (data == null || hierarchy == null) {
            return;
        }
        String rootKey = hierarchy.getString("root");
        JSONObject structure = hierarchy.getJSONObject("structure");
        dmContext.setRootComponentKey(rootKey);
        dmContext.setStructure(structure);

        Map<String, DMComponent> componentMap = dmContext.getComponentMap();
        componentMap.clear();
        List<IDMComponent> leaves = new ArrayList<>();
        buildComponent(dmContext, rootKey, null, data, structure, componentMap, leaves);
        dmContext.setComponents(leaves);
    }

    private void buildComponent(DMContext dmContext, String key, DMComponent parent, JSONObject data,
                                JSONObject structure, Map<String, DMComponent> componentMap,
                                List<IDMComponent> leaves) {
        JSONObject componentData = data.getJSONObject(key);
        if (componentData == null) {
            return;
        }
        DynamicTemplate template = findTemplate(dmContext, componentData.getString("type"));
        JSONObject containerInfo = null;
        String containerType = null;
        if (template != null) {
            containerType = template.containerType;
            containerInfo = new JSONObject();
            containerInfo.put("name", template.name);
            containerInfo.put("version", template.version);
            containerInfo.put("url", template.url);
        }
        DMComponent component = new DMComponent(componentData, containerType, containerInfo);
        componentMap.put(key, component);
        if (parent != null) {
            component.setParent(parent);
            parent.addChild(component);
        }
        JSONArray childKeys = structure == null ? null : structure.getJSONArray(key);
        if (childKeys == null || childKeys.isEmpty()) {
            leaves.add(component);
            return;
        }
        for (int i = 0; i < childKeys.size(); i++) {
            buildComponent(dmContext, childKeys.getString(i), component, data, structure, componentMap, leaves);
        }
    }

    private DynamicTemplate findTemplate(DMContext dmContext, String type) {
        List<DynamicTemplate> templates = dmContext.getDynamicTemplateList();
        if (templates == null || type == null) {
            return null;
        }
        for (DynamicTemplate template : templates) {
            if (template.type != null && template.type.contains(type)) {
                return template;
            }
        }
        return null;
    }

    /**
     * Where the page puts the component ("header", "footer", "stickyTop", "stickyBottom"): the
     * "position" of the component or of its nearest ancestor that has one; null for the body.
     */
    public static String getComponentPosition(IDMComponent component) {
        IDMComponent current = component;
        while (current != null) {
            JSONObject data = current.getData();
            String position = data == null ? null : data.getString(KEY_POSITION);
            if (!TextUtils.isEmpty(position)) {
                return position;
            }
            current = current.getParent();
        }
        return null;
    }
}
