/*
 * Builds the component-key lists and the hierarchy sent for a cart request from an Ultron data
 * context. Keys of chosen components are mapped up to their bundle ancestors: the grandparent of
 * an "item", or the parent of an "invalidItem". Those bundles are then expanded back down to every
 * item, invalid item and shop under them. getUploadHierarchy also prunes the subtree under the
 * first extend-block key in the context structure and merges each bundle's block hierarchy back
 * in, returning the copy taken before those edits.
 */
package com.alibaba.android.alicart.core.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.ExtendBlock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 组件转化
 */
public class ComponentUtils {

    /**
     * Returns null for null or empty input, but may return an empty list when every component is
     * null or keyless; duplicate keys are kept in their original order.
     */
    public static List<String> convertComponentKeys(List<IDMComponent> components) {
        if (components == null || components.isEmpty()) {
            return null;
        }
        List<String> componentKeys = new ArrayList<>();
        for (IDMComponent component : components) {
            if (component != null && !TextUtils.isEmpty(component.getKey())) {
                componentKeys.add(component.getKey());
            }
        }
        return componentKeys;

    }

    /**
     * 删除捆绑组件后的hier
     */
    public static JSONObject getUploadHierarchy(List<String> componentKeys,
                                                DMContext dmContext) {
        if (dmContext == null) {
            return null;
        }
        Map<String, DMComponent> dmComponentMap = dmContext.getComponentMap();
        if (dmComponentMap == null || dmComponentMap.isEmpty()) {
            return null;
        }
        JSONObject uploadHierarchy = dmContext.getStructure();
        // The shallow copy is taken before any change, and it is what every return path hands
        // back; the pruning and merging below act on the structure object held by the context
        // itself.
        JSONObject origialSendHierarchy = (JSONObject) uploadHierarchy.clone();
        Set<Map.Entry<String, Object>> entrySet = uploadHierarchy.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            if (entry == null || TextUtils.isEmpty(entry.getKey())) {
                // A null or empty key stops the scan at once, leaving the structure unpruned.
                return origialSendHierarchy;
            }
            String key = entry.getKey();
            DMComponent dmComponent = dmComponentMap.get(key);
            if (dmComponent != null && dmComponent.isExtendBlock()) {
                // Only the first key whose component is an extend block is pruned; the break also
                // ends the iteration right after entries were removed from the map being iterated.
                removeExtendHierarchy(key, uploadHierarchy);
                break;
            }
        }
        // step2:捆绑组件的hier并回填
        Map<String, ExtendBlock> extendBlockMap = dmContext.getExtendBlockComponentMap();
        if (extendBlockMap != null && !extendBlockMap.isEmpty() && componentKeys != null) {
            Collection<ExtendBlock> collection = extendBlockMap.values();
            ExtendBlock extendBlock = null;
            if (collection == null || collection.isEmpty()) {
                return origialSendHierarchy;
            }
            // Takes whichever block the map's value order yields first; any other blocks are
            // ignored.
            for (ExtendBlock temp : collection) {
                extendBlock = temp;
                break;
            }
            if (extendBlock == null) {
                return origialSendHierarchy;
            }
            List<String> bundleComponentKeys = convert2BundleKeys(componentKeys, dmComponentMap);
            if (bundleComponentKeys == null) {
                return origialSendHierarchy;
            }
            for (String itemKey : bundleComponentKeys) {
                if (TextUtils.isEmpty(itemKey)) {
                    continue;
                }
                JSONObject extendBlockHier = extendBlock.getBlockHierarchy(itemKey);
                if (extendBlockHier == null) {
                    continue;
                }
                // putAll overwrites entries that share a key, so a later bundle's hierarchy wins
                // where two overlap.
                uploadHierarchy.putAll(extendBlockHier);
            }
        }
        return origialSendHierarchy;
    }

    // 递归删除该组件下的所有子节点
    private static void removeExtendHierarchy(String componentKey, JSONObject hier) {
        if (hier == null) {
            return;
        }
        // Removes descendants depth-first but keeps componentKey itself and its child array; e.g.
        // with {A:[B], B:[C]}, pruning A removes C, then B, leaving {A:[B]}. Child entries must be
        // strings for the cast to succeed.
        if (hier.containsKey(componentKey)) {
            JSONArray jsonArray = hier.getJSONArray(componentKey);
            for (int i = 0; i < jsonArray.size(); i++) {
                String childKey = (String) jsonArray.get(i);
                removeExtendHierarchy(childKey, hier);
                hier.remove(childKey);
            }
        }
    }

    /**
     * 将有效的组件集转换为父容器类型的组件
     */
    private static List<String> convert2BundleKeys(List<String> componentKeys,
                                                   Map<String, DMComponent> dmComponentMap) {
        if (componentKeys == null || componentKeys.isEmpty()) {
            return null;
        }
        // The set drops duplicates when several items share one bundle, so the returned list has
        // no fixed order.
        Set bundleComponentKeySet = new HashSet();
        for (String componentKey : componentKeys) {
            DMComponent component = dmComponentMap.get(componentKey);
            DMComponent bundleComponent = getBundleComponent(component);
            if (bundleComponent == null) {
                continue;
            }
            bundleComponentKeySet.add(bundleComponent.getKey());
        }
        return new ArrayList(bundleComponentKeySet);
    }

    private static DMComponent getBundleComponent(DMComponent component) {
        if (component == null) {
            return null;
        }
        String tagName = component.getTag();
        // An item's bundle is two levels up; an invalidItem's is its direct parent; other tags
        // have no bundle. A missing grandparent comes back as null through the cast.
        if ("item".equals(tagName)) {
            IDMComponent bundleComponent = component.getParent();
            if (bundleComponent == null) {
                return null;
            }
            bundleComponent = bundleComponent.getParent();
            return (DMComponent) bundleComponent;
        } else if ("invalidItem".equals(tagName)) {
            return (DMComponent) component.getParent();
        }
        return null;
    }

    /**
     * 获取发送上来的组件key
     */
    public static ArrayList<String> getUploadItems(List<String> componentKeys,
                                                   DMContext dmContext,
                                                   List<IDMComponent> itemComponents) {
        // Starts from the keys of the given item components, then adds every item, invalidItem and
        // shop key found under the bundles that own componentKeys; the set removes overlaps.
        Set<String> itemKeySet = new HashSet<>();
        List<String> itemKeys = convertComponentKeys(itemComponents);
        if (itemKeys != null && !itemKeys.isEmpty()) {
            itemKeySet.addAll(itemKeys);
        }
        if (componentKeys == null || componentKeys.isEmpty()) {
            return new ArrayList<>(itemKeySet);
        }
        // dmContext is read only from here on, so it may be null when componentKeys is null or
        // empty.
        Map<String, DMComponent> dmComponentMap = dmContext.getComponentMap();
        List<String> bundleComponentKeys = convert2BundleKeys(componentKeys, dmComponentMap);
        if (bundleComponentKeys == null) {
            return new ArrayList<>(itemKeySet);
        }
        for (String bundleComponentKey : bundleComponentKeys) {
            if (TextUtils.isEmpty(bundleComponentKey)) {
                continue;
            }
            List<String> componentItemKeys = getItemsByBundleKey(bundleComponentKey,
                    dmComponentMap);
            if (componentItemKeys == null) {
                continue;
            }
            itemKeySet.addAll(componentItemKeys);
        }
        return new ArrayList<>(itemKeySet);
    }

    public static List<String> getItemsByBundleKey(String bundleComponentKey,
                                                   Map<String, DMComponent> dmComponentMap) {
        if (dmComponentMap == null || dmComponentMap.isEmpty()) {
            return null;
        }
        DMComponent bundleComponent = dmComponentMap.get(bundleComponentKey);
        // Collects the bundle's whole subtree, not only its direct children; an unknown key gives
        // a null bundle and so a null result.
        List<IDMComponent> allItems = getChildrensByParent(bundleComponent);
        if (allItems == null || allItems.isEmpty()) {
            return null;
        }
        List<String> allItemKeys = new ArrayList<>();
        for (IDMComponent temp : allItems) {
            if (temp != null && ("item".equals(temp.getTag()) || "invalidItem".equals(temp.getTag())
                    || "shop".equals(temp.getTag()))) {
                allItemKeys.add(temp.getKey());
            }
        }
        return allItemKeys;
    }

    public static List<IDMComponent> getChildrensByParent(IDMComponent component) {
        if (component == null) {
            return null;
        }
        // Equal components reached twice collapse in the set, which also discards child order.
        Set<IDMComponent> childrenSet = new HashSet<>();
        List<IDMComponent> childrens = component.getChildren();
        // A leaf returns null rather than an empty list, so each recursive caller checks for null.
        if (childrens == null || childrens.isEmpty()) {
            return null;
        }
        for (IDMComponent child : childrens) {
            if (child == null) {
                continue;
            }
            childrenSet.add(child);
            List<IDMComponent> items = getChildrensByParent(child);
            if (items != null) {
                childrenSet.addAll(items);
            }
        }
        return new ArrayList<>(childrenSet);
    }

}
