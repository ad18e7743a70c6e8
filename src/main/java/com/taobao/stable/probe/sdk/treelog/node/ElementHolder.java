/*
 * Shared storage for branch and leaf nodes. The static record helpers take the current and saved
 * maps as arguments, so RootNode can reuse the combined one with its own maps. Both maps hold the
 * same element objects, so records added to a group after it is saved also appear in the saved
 * map. The remove methods touch only the current maps.
 */
package com.taobao.stable.probe.sdk.treelog.node;

import com.taobao.stable.probe.sdk.treelog.element.CombinedElement;
import com.taobao.stable.probe.sdk.treelog.element.IndependentElement;
import com.taobao.stable.probe.sdk.treelog.element.record.BaseElement;
import com.taobao.stable.probe.sdk.treelog.enums.ElementCombinedType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 枝干与子叶共有的记录：eCombined/eIndependent 为尚在监控中的事件（校验通过后移除），
 * sCombined/sIndependent 为标记了保存（save）的事件，移除后仍留作链路计算
 */
public abstract class ElementHolder {

    public long nTime;

    public Map<String, CombinedElement> eCombined = new LinkedHashMap<String, CombinedElement>();

    public Map<String, IndependentElement> eIndependent = new LinkedHashMap<String, IndependentElement>();

    public Map<String, CombinedElement> sCombined = new LinkedHashMap<String, CombinedElement>();

    public Map<String, IndependentElement> sIndependent = new LinkedHashMap<String, IndependentElement>();

    /**
     * 记录组合事件：开始事件新建一组（同 id 的旧组被替换），其余事件追加到同 id 的组，
     * 没有开始的过程/结束事件也单独成组，以便校验发现缺失的开始
     */
    static boolean recordCombined(Map<String, CombinedElement> current, Map<String, CombinedElement> saved, BaseElement element) {
        String id = element.getID();
        CombinedElement combined = current.get(id);
        // A Start and then two more records for id "pay" give one group of three, whose
        // combinedType is that of the last record; a second Start replaces the group in the
        // current map.
        if (combined == null || element.eCombinedType == ElementCombinedType.Start) {
            combined = new CombinedElement(element);
            current.put(id, combined);
        } else {
            combined.add(element);
        }
        // Either flag puts the group in the saved map. A group saved earlier stays there after a
        // later Start replaces it in the current map, unless the new record is also saved.
        if (element.save || element.singleSave) {
            saved.put(id, combined);
        }
        return true;
    }

    static boolean recordIndependent(Map<String, IndependentElement> current, Map<String, IndependentElement> saved, BaseElement element) {
        // Each record makes a new element, so a second record with the same id replaces the first
        // in both maps it is put into.
        IndependentElement independent = new IndependentElement(element);
        current.put(independent.eID, independent);
        if (element.save || element.singleSave) {
            saved.put(independent.eID, independent);
        }
        return true;
    }

    public CombinedElement getCombinedElement(String id) {
        return id == null ? null : eCombined.get(id);
    }

    public IndependentElement getIndependentElement(String id) {
        return id == null ? null : eIndependent.get(id);
    }

    public void removeCombinedElement(String id) {
        if (id != null) {
            eCombined.remove(id);
        }
    }

    public void removeIndependentElement(String id) {
        if (id != null) {
            eIndependent.remove(id);
        }
    }
}
