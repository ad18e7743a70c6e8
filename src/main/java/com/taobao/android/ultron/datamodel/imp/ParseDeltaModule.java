/*
 * Applies an incremental answer to a DMContext already filled by a full parse. The delta
 * operations run in array order, each against the map and list left by the ones before it. Every
 * applied operation adds one diff. The list of diffs is always stored on the context, even when
 * empty, so the view never redraws from an earlier answer's diffs.
 */
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.diff.ComponentDiffInfo;
import com.taobao.android.ultron.datamodel.imp.diff.DeleteDiffInfo;
import com.taobao.android.ultron.datamodel.imp.diff.InsertDiffInfo;
import com.taobao.android.ultron.datamodel.imp.diff.ReplaceDiffInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Applies an incremental answer. Its hierarchy's "delta" lists operations {"opType": "replace",
 * "remove" or "insert", "target": key, "parent": key, "position": key}; the new components' JSON
 * is in "data". The context's component list and map are changed in place and each change is
 * kept as a diff for the view to redraw only what changed.
 */
public class ParseDeltaModule {

    /**
     * The response and dmContext must be non-null, and the context's component list must be
     * mutable, because it is edited in place.
     */
    public void parseData(DMContext dmContext, JSONObject response) {
        JSONObject hierarchy = response.getJSONObject("hierarchy");
        JSONObject data = response.getJSONObject("data");
        JSONArray delta = hierarchy == null ? null : hierarchy.getJSONArray("delta");
        List<ComponentDiffInfo> diffInfos = new ArrayList<>();
        if (delta == null || data == null) {
            // An answer with no delta or no data still replaces the diffs with an empty list.
            dmContext.setDiffInfos(diffInfos);
            return;
        }
        JSONObject structure = hierarchy.getJSONObject("structure");
        if (structure != null && dmContext.getStructure() != null) {
            // Merged key by key: each parent key in the answer replaces that key's whole child
            // array, and keys absent from the answer keep their arrays. If the context has no
            // structure yet, nothing is merged.
            dmContext.getStructure().putAll(structure);
        }
        Map<String, DMComponent> map = dmContext.getComponentMap();
        List<IDMComponent> components = dmContext.getComponents();
        // Order matters. For example, take A at index 0 and the delta [insert B at position A,
        // insert C at position B]. B goes to index 1, then C finds B and goes to index 2.
        for (int i = 0; i < delta.size(); i++) {
            JSONObject op = delta.getJSONObject(i);
            if (op == null) {
                continue;
            }
            String opType = op.getString("opType");
            String target = op.getString("target");
            if ("remove".equals(opType)) {
                // Removing a key that is not in the map is skipped with no diff.
                DMComponent old = map.remove(target);
                if (old != null) {
                    components.remove(old);
                    DeleteDiffInfo info = new DeleteDiffInfo();
                    info.setComponent(old);
                    diffInfos.add(info);
                }
            } else if ("replace".equals(opType)) {
                DMComponent old = map.get(target);
                JSONObject json = data.getJSONObject(target);
                // A replace needs both an existing component and new JSON. Otherwise it is skipped
                // and no diff is recorded.
                if (old == null || json == null) {
                    continue;
                }
                // Keeps the old component's container type, container info and parent, so the same
                // template draws the new data.
                DMComponent component = new DMComponent(json, old.getContainerType(), old.getContainerInfo());
                component.setParent(old.getParent());
                map.put(target, component);
                int index = components.indexOf(old);
                // A replaced component that is not in the shown list, such as a non-leaf, changes
                // only in the map, but its diff is still recorded.
                if (index >= 0) {
                    components.set(index, component);
                }
                ReplaceDiffInfo info = new ReplaceDiffInfo();
                info.setComponent(component);
                info.setReplaced(old);
                diffInfos.add(info);
            } else if ("insert".equals(opType)) {
                JSONObject json = data.getJSONObject(target);
                if (json == null) {
                    continue;
                }
                DMComponent parent = map.get(op.getString("parent"));
                DMComponent position = map.get(op.getString("position"));
                // The inserted component gets no container type or info.
                DMComponent component = new DMComponent(json, null, null);
                if (parent != null) {
                    component.setParent(parent);
                    parent.addChild(component);
                }
                map.put(target, component);
                // If the position is at index 3, the new component lands at index 4. If the
                // position key is missing or not in the shown list, the component is appended at
                // the end.
                int index = position == null ? -1 : components.indexOf(position);
                if (index >= 0) {
                    components.add(index + 1, component);
                } else {
                    components.add(component);
                }
                // Each insert gets its own diff holding a one-element list.
                List<IDMComponent> inserted = new ArrayList<>();
                inserted.add(component);
                InsertDiffInfo info = new InsertDiffInfo();
                info.setComponents(inserted);
                info.setPosition(position);
                info.setParent(parent);
                diffInfos.add(info);
            }
        }
        dmContext.setDiffInfos(diffInfos);
    }
}
