/*
 * Gathers the components for a request in order. First come the ones the linkage "input" names,
 * then every modified component in map order, then the trigger. linkProcess wraps their JSON with
 * the linkage's common and signature, the hierarchy and the operator key.
 */
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Builds what a request sends back to the server: the components that the linkage's "input" names,
 * those changed since the answer and the one that triggered the request, with the answer's
 * hierarchy and linkage, and the trigger's key as "operator".
 */
public class SubmitModule {

    public JSONObject asyncRequestData(DMContext context, IDMComponent component) {
        if (context == null) {
            return null;
        }
        // The LinkedHashSet drops duplicates and keeps the first place. A component that is both
        // in the input and modified is sent once, at its input position.
        Set<IDMComponent> components = new LinkedHashSet<>();
        Map<String, DMComponent> map = context.getComponentMap();
        JSONArray input = context.getInput();
        if (input != null) {
            for (int i = 0; i < input.size(); i++) {
                // Input keys with no component in the map are skipped.
                DMComponent item = map.get(input.getString(i));
                if (item != null) {
                    components.add(item);
                }
            }
        }
        for (DMComponent item : map.values()) {
            if (item.isModified()) {
                components.add(item);
            }
        }
        if (component != null) {
            components.add(component);
        }
        return linkProcess(context, components, component, true);
    }

    public JSONObject linkProcess(DMContext context, Set<IDMComponent> components, IDMComponent trigger,
                                  boolean withHierarchy) {
        JSONObject data = new JSONObject();
        for (IDMComponent item : components) {
            // A DMComponent contributes toJsonInfo, and any other component its raw data. If two
            // components share a key, the later one overwrites the earlier.
            data.put(item.getKey(), item instanceof DMComponent ? ((DMComponent) item).toJsonInfo() : item.getData());
        }
        JSONObject result = new JSONObject();
        result.put("data", data);
        JSONObject linkage = context.getLinkage();
        if (linkage != null) {
            // Only "common" and "signature" are copied from the linkage; null values are still
            // put.
            JSONObject sendLinkage = new JSONObject();
            sendLinkage.put("common", linkage.get("common"));
            sendLinkage.put("signature", linkage.get("signature"));
            result.put("linkage", sendLinkage);
        }
        // Sent only with a structure. The live structure object goes in as is, and the root may be
        // null.
        if (withHierarchy && context.getStructure() != null) {
            JSONObject hierarchy = new JSONObject();
            hierarchy.put("root", context.getRootComponentKey());
            hierarchy.put("structure", context.getStructure());
            result.put("hierarchy", hierarchy);
        }
        if (trigger != null) {
            // Without a trigger, the result has no "operator".
            result.put("operator", trigger.getKey());
        }
        return result;
    }
}
