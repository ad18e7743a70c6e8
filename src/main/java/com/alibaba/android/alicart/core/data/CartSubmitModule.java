/*
 * Builds the payload for an asynchronous submit from three sources: the triggering component, the
 * components named by key in the context's input list, and any extra keys queued through
 * setOtherInputData. The collected set is handed to the inherited linkProcess. The queued extra
 * keys are merged and then cleared only on a request whose input list is non-empty.
 */
package com.alibaba.android.alicart.core.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.SubmitModule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 购物车组件提交模块
 */
public class CartSubmitModule extends SubmitModule {

    /**
     * 额外需要一并提交的组件key，提交后清空
     */
    private List<String> otherInputData = new ArrayList<>();

    @Override
    public JSONObject asyncRequestData(DMContext context, IDMComponent component) {
        if (context == null) {
            return null;
        }
        try {
            Map<String, DMComponent> map = context.getComponentMap();
            if (map == null) {
                return null;
            }
            // A HashSet keeps each component once, so a trigger component that is also listed in
            // the input is submitted a single time.
            Set<IDMComponent> idmComponents = new HashSet<>();
            if (component != null) {
                idmComponents.add(component);
            }
            JSONArray array = context.getInput();
            if (array == null || array.isEmpty()) {
                // With no input keys, the queued extra keys are not merged and stay queued for a
                // later request.
                return linkProcess(context, idmComponents, component, true);
            }
            for (Object pre : array) {
                // Each input entry is cast to a String key, and keys without a matching component
                // are skipped.
                DMComponent com = map.get((String) pre);
                if (com == null) {
                    continue;
                }
                idmComponents.add(com);
            }
            addOtherInput(map, idmComponents);
            return linkProcess(context, idmComponents, component, true);
        } catch (Throwable throwable) {
            return null;
        }
    }

    private void addOtherInput(Map<String, DMComponent> map, Set<IDMComponent> inputs) {
        if (otherInputData != null && !otherInputData.isEmpty() && map != null) {
            for (String other : otherInputData) {
                IDMComponent idmComponent = map.get(other);
                if (idmComponent == null) {
                    continue;
                }
                inputs.add(idmComponent);
            }
            // The queue is cleared after merging, so keys whose components were not found are
            // dropped as well.
            otherInputData.clear();
        }
    }

    /**
     * Appends rather than replaces, so keys from several calls accumulate, duplicates included,
     * until the next merge.
     */
    public void setOtherInputData(List<String> otherInput) {
        if (otherInput != null) {
            otherInputData.addAll(otherInput);
        }
    }
}
