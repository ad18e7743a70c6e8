/*
 * Loads style, key, alias and color JSON into per-bundle maps and passes view rendering on to
 * RenderManager. Text comes from asset or external files through FileUtils, or from a caller's
 * JSONObject. convertJson2StyleMap turns it into a map of group, then style id, then attribute,
 * then value, stored in allResourceMap under the bundle name; an empty bundle name falls back to
 * RenderManager's defaultBundleName. The alias map renames attribute keys while style maps are
 * built, so aliases must be loaded before styles for the renaming to apply. init must run first,
 * because asset reads use the context it sets.
 */
package com.tmall.stylekit.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tmall.stylekit.config.HackResourceConfig;
import com.tmall.stylekit.listener.ILoadImageListener;
import com.tmall.stylekit.listener.ILogAdapter;
import com.tmall.stylekit.listener.IParseStyleListener;
import com.tmall.stylekit.render.ObjectRender;
import com.tmall.stylekit.util.FileUtils;
import com.tmall.stylekit.util.LogUtils;
import com.tmall.stylekit.util.StyleKitDimenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StyleManager {

    /**
     * Application context set by init and cleared by destroy; every asset read passes it to
     * FileUtils, so asset loads before init or after destroy get a null context.
     */
    private static Context mContext;
    /**
     * Flat string maps per bundle, created on first access by getKeyMap and getAliasMap so those
     * getters never return null.
     */
    private static HashMap<String, HashMap<String, String>> mKeyMaps = new HashMap<String, HashMap<String, String>>();
    private static HashMap<String, HashMap<String, String>> mAliasMaps = new HashMap<String, HashMap<String, String>>();
    /**
     * Per bundle, the localPath of the last parse that reached its end without an exception;
     * parseKeyAndStyle and its virtual variant use it to skip parsing the same source twice.
     */
    private static HashMap<String, String> LAST_TFS_PATH = new HashMap<String,String>();
    /**
     * Bundle name to group to style id to attribute map; static, so all instances and
     * RenderManager lookups see the same data.
     */
    private static HashMap<String, HashMap<String, HashMap<String, HashMap<String, Object>>>> allResourceMap = new HashMap<String, HashMap<String, HashMap<String, HashMap<String, Object>>>>();
    private static ILoadImageListener mListener = null;
    private static ILogAdapter mLogAdapter = null;

    private static RenderManager renderManager = RenderManager.getInstance();   // Render Manager for global Render 
    /**
     * Set to true for a bundle when its style JSON has a non-empty "groups" array. Only true is
     * ever written here, so later style loads for that bundle keep using the virtual flattening
     * even if their JSON has no groups.
     */
    private HashMap<String, Boolean> needVirtualGroups = new HashMap<>();
    /**
     * Group whose style map other groups start from (convert2GroupMap) and whose per-style
     * attributes sit under each style's own (convert2Map).
     */
    private String parentGroup = "common";
    private HashMap<String, List<Object>> mGroups = new HashMap<String, List<Object>>();
    /**
     * One LruCache per bundle, created lazily by getColorCaches with capacity 1024.
     */
    private HashMap<String, LruCache<String, Integer>> colorCaches = new HashMap<String, LruCache<String, Integer>>();
    /**
     * Bundle name to color name to ARGB int, filled by convertJsonStringColor2HashMap.
     */
    private HashMap<String, HashMap<String, Integer>> colorsMaps = new HashMap<>();

    private StyleManager() {

    }

    private static StyleManager instance;

    /**
     * Lazy singleton guarded by the class lock; the maps it reaches are plain HashMaps with no
     * locking.
     */
    public synchronized static StyleManager getInstance() {
        if (instance == null) {
            instance = new StyleManager();
        }
        return instance;
    }

    /**
     * Keeping the application context rather than the caller's avoids holding an Activity. The
     * same context goes to the dimension utility and to HackResourceManager, and skin resources
     * are loaded only when the config reports a non-default skin.
     */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
        StyleKitDimenUtils.init(mContext);
        HackResourceManager.getInstance().init(mContext);
        if (!HackResourceConfig.isDefaultSkin(mContext)) {
            HackResourceManager.getInstance().load();
        }
    }

    /**
     * Stored on RenderManager, not here; an empty name is ignored and the previous default stays.
     */
    public void registerDefaultGroup(String group) {
        if (TextUtils.isEmpty(group)) {
            return;
        }
        RenderManager.getInstance().defaultGroup = group;
    }

    /**
     * An empty name keeps the current parent. The change only affects groups converted afterwards,
     * not maps already built.
     */
    public void registerParentGroup(String parent) {
        if (TextUtils.isEmpty(parent)) return;
        this.parentGroup = parent;
    }
    
    /**
     * Clears only the static context and listeners; the parsed maps stay filled, and asset reads
     * after this pass a null context.
     */
    public static void destroy() {
        mContext = null;
        mListener = null;
        mLogAdapter = null;
    }

    public void renderStyle(String styleName) {
        renderAssetsStyle(styleName, RenderManager.getInstance().defaultBundleName);
    }

    public void renderStyle(String styleName, String bundleName) {
        renderAssetsStyle(styleName, bundleName);
    }


    public void renderAssetsAliasStyle(String styleId) {
        renderAssetsAliasStyle(styleId, "");
    }

    /**
     * The alias JSON is a flat object of original key to new key; an empty bundle name resolves to
     * the default bundle inside getAliasMap.
     */
    public void renderAssetsAliasStyle(String styleId, String bundleName) {
        String styleJson = FileUtils.readAssetsFile(mContext, styleId);
        convertJson2AliasHashMap(styleJson, bundleName);
    }

    /**
     * isVirtual chooses whether object-valued entries are flattened one level into the key map or
     * stored as their JSON text.
     */
    public void renderAssetsKeyStyle(String styleId, boolean isVirtual, String bundleName) {
        String styleJson = FileUtils.readAssetsFile(mContext, styleId);
        if (isVirtual) {
            convertJson2KeyHashMapVirtualGroup(styleJson, bundleName);
        } else {
            convertJson2KeyHashMap(styleJson, bundleName);
        }

    }

    /**
     * Example: renderAssetsStyle("style.json", "") stores the parsed map under defaultBundleName,
     * replacing that bundle's entry.
     */
    public void renderAssetsStyle(String styleName, String bundleName) {
        bundleName = TextUtils.isEmpty(bundleName)? RenderManager.getInstance().defaultBundleName:bundleName;
        String styleJson = FileUtils.readAssetsFile(mContext, styleName);
        HashMap<String, HashMap<String, HashMap<String, Object>>> map = convertJson2StyleMap(styleJson, bundleName);
        allResourceMap.put(bundleName, map);
        int size = allResourceMap.size();    
    }
    
    /**
     * The file is read by path through FileUtils.readExternalFile, which takes no Context.
     */
    public void renderExternalStyle(String path, String bundleName) {
        bundleName = TextUtils.isEmpty(bundleName)? RenderManager.getInstance().defaultBundleName:bundleName;
        String styleJson = FileUtils.readExternalFile(path);
        // The result is stored as in renderAssetsStyle. When the bundle already has a map, this is
        // the same instance, which convertJson2StyleMap refills in place.
        allResourceMap.put(bundleName, convertJson2StyleMap(styleJson, bundleName));
    }
  
    public void renderAssetsColor(String colorPath, String bundleName) {
        bundleName = TextUtils.isEmpty(bundleName)? RenderManager.getInstance().defaultBundleName:bundleName;
        String colorJsonString = FileUtils.readAssetsFile(mContext, colorPath);
        convertJsonStringColor2HashMap(colorJsonString, bundleName);
    }
    
    public void renderExternalColor(String colorPath, String bundleName) {
        bundleName = TextUtils.isEmpty(bundleName)? RenderManager.getInstance().defaultBundleName:bundleName;
        String colorJsonString = FileUtils.readExternalFile(colorPath);
        convertJsonStringColor2HashMap(colorJsonString, bundleName);
    }
    
    /**
     * Always reads from assets, whatever the path points at.
     */
    public void renderColor(String path, String bundleName) {
        bundleName = TextUtils.isEmpty(bundleName)? RenderManager.getInstance().defaultBundleName:bundleName;
        renderAssetsColor(path, bundleName);
    }

    /**
     * Passing an empty name skips the named-group pre-pass of the three-argument form.
     */
    public HashMap<String, HashMap<String, HashMap<String, Object>>> convertJson2StyleMap(String json, String bundleName) {
        return convertJson2StyleMap(json, "", bundleName);
    }

    /**
     * Parses one style JSON into group maps for the bundle and returns the result; storing it in
     * allResourceMap is left to the caller.
     */
    public HashMap<String, HashMap<String, HashMap<String, Object>>> convertJson2StyleMap(String json, String name, String bundleName) {
        //clean target bundle'map first
        HashMap<String, HashMap<String, HashMap<String, Object>>> map = new HashMap<>();
        // Reusing the bundle's existing map means holders of it see the new content. It also means
        // convert2Map, which reads parent attributes from allResourceMap, sees the entries already
        // rebuilt in this pass; on a first load the map is not yet stored, so nothing is inherited
        // that way.
        if (allResourceMap != null && allResourceMap.get(bundleName) != null) {
            map = allResourceMap.get(bundleName);
            map.clear();
        }
        try {
            JSONObject object = JSON.parseObject(json);
            // The groups list is kept for getGroups, and the flag switches convertGroupStyle to
            // flattening for this bundle.
            if (object.containsKey("groups")) {
                JSONArray array = object.getJSONArray("groups");
                if (array != null && array.size() > 0) {
                    needVirtualGroups.put(bundleName, true);    
                    int size = array.size();
                    mGroups.put(bundleName, array.subList(0, size));
                } 
            }
            // Converting the named group first puts it in place before other groups clone it,
            // whatever order the entries below are visited in. It is visited again in the loop;
            // being the parent and already filled, it then takes the clone-and-overlay path.
            if (!TextUtils.isEmpty(name) && object.containsKey(name)) {
                convert2GroupMap(name, object.getJSONObject(name), map, bundleName);
            }
            Iterator<Map.Entry<String, Object>> iterator = object.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                // Only object values become groups; scalar top-level values are ignored, and
                // "groups" is skipped because it was handled above.
                boolean isObjectJSON = entry.getValue() instanceof JSONObject;
                if ("groups".equals(entry.getKey().toString())) {
                    continue;
                }
                if (isObjectJSON) {
                    convert2GroupMap(entry.getKey().toString(), (JSONObject) entry.getValue(), map, bundleName);
                }
            }
        } catch (Throwable e) {
            // Any failure is logged, and the map is returned as filled so far; when the bundle
            // already had a map, that map has been cleared by then.
            LogUtils.printStackTrace(e);
        }
        return map;
    }
    /**
     * the function is used for virtual group style resource
     */
    public void convertJson2KeyHashMapVirtualGroup(String json, String bundleName) {
        try {
            // first check 
            if (getKeyMap(bundleName) != null && getKeyMap(bundleName).size() > 0) {
                getKeyMap(bundleName).clear();
            }
            JSONObject object = JSON.parseObject(json);
            Iterator<Map.Entry<String, Object>> iterator = object.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                // flatten the entries of each group
                if (entry.getValue() instanceof JSONObject) {
                    // The nested object is parsed again from its string form before its entries
                    // are copied.
                    JSONObject object2 = JSON.parseObject(entry.getValue().toString());
                    Iterator<Map.Entry<String, Object>> iterator2 = object2.entrySet().iterator();
                    while (iterator2.hasNext()) {
                        Map.Entry<String, Object> entry2 = iterator2.next();
                        getKeyMap(bundleName).put(entry2.getKey().toString(), entry2.getValue().toString());
                    }
                } else {
                    getKeyMap(bundleName).put(entry.getKey().toString(), entry.getValue().toString());
                }
            }
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
        }
    }

    /**
     * Each top-level value is stored through toString, so a nested object is kept as its JSON
     * text.
     */
    public void convertJson2KeyHashMap(String json, String bundleName) {
        try {
            // first check 
            if (getKeyMap(bundleName) != null && getKeyMap(bundleName).size() > 0) {
                getKeyMap(bundleName).clear();
            }
            JSONObject object = JSON.parseObject(json);
            Iterator<Map.Entry<String, Object>> iterator = object.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                getKeyMap(bundleName).put(entry.getKey().toString(), entry.getValue().toString());
            }
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
        }
    }

    /**
     * Emptied, then refilled with original attribute key to the key that convert2Map and
     * convertJsonString2Object put in its place.
     */
    public void convertJson2AliasHashMap(String json, String bundleName) {
        try {
            // first check 
            if (getAliasMap(bundleName) != null && getAliasMap(bundleName).size() > 0) {
                getAliasMap(bundleName).clear();
            }
            JSONObject object = JSON.parseObject(json);
            Iterator<Map.Entry<String, Object>> iterator = object.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                getAliasMap(bundleName).put(entry.getKey().toString(), entry.getValue().toString());
            }
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
        }
    }

    /**
     * Keeps only object-valued entries, copied through fromJson2Map1 without alias renaming or
     * bundle handling. It returns null only when parsing fails before the map is created.
     */
    public HashMap<String, HashMap<String, Object>> convertJsonString2HashMap(String objectJsonString) {
        HashMap<String, HashMap<String, Object>> map = null;
        try {
            JSONObject object = JSON.parseObject(objectJsonString);
            map = new HashMap<>();
            Iterator<Map.Entry<String, Object>> iterator = object.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (entry.getValue() instanceof JSONObject) {
                    HashMap<String, Object> objectMap = fromJson2Map1(entry.getKey().toString(), (JSONObject) entry.getValue());
                    map.put(entry.getKey().toString(), objectMap);
                }
            }
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
        }
        return map;
    }

    /**
     * The bundle's existing color map is emptied first. Only string values starting with "#" are
     * parsed: "#FF0000" becomes the ARGB int 0xFFFF0000 (-65536). If no entry qualifies, nothing
     * new is stored and the bundle keeps its emptied map. A malformed color makes Color.parseColor
     * throw, which is caught, so nothing from that call is stored.
     */
    private void convertJsonStringColor2HashMap(String objectJsonString, String bundleName) {
        try {
            if (colorsMaps!=null && colorsMaps.containsKey(bundleName) && colorsMaps.get(bundleName) !=null && colorsMaps.get(bundleName).size() > 0) {
                colorsMaps.get(bundleName).clear();
            }
            JSONObject object = JSON.parseObject(objectJsonString);
            HashMap<String, Integer> map = new HashMap<>();
            Iterator<Map.Entry<String, Object>> iterator = object.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (entry.getValue() instanceof String) {
                    String hexString = String.valueOf(entry.getValue());
                    if (hexString.startsWith("#")) {
                        map.put(String.valueOf(entry.getKey()), Color.parseColor(hexString));
                    }
                }
            }
            if (map.size() > 0) {
                colorsMaps.put(bundleName, map);
            }
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
        }
    }

    /**
     * Uses RenderManager's current bundleName, not the default one. With aliases
     * {"bg":"backgroundColor"}, the input {"bg":"#fff"} becomes {"backgroundColor":"#fff"}; values
     * are turned into strings, and entries with empty keys or values are dropped. Without aliases
     * the object is converted as given, and a failed conversion returns null.
     */
    public <T> T convertJsonString2Object(JSONObject object, Class<T> cls) {
        if (object == null) return null;
        String bundleName = RenderManager.getInstance().bundleName;
        JSONObject object2 = new JSONObject();
        // If has alias, translate the keys through the alias map
        if (getAliasMap(bundleName) != null && getAliasMap(bundleName).size() > 0) {
            Iterator<Map.Entry<String ,Object>> iterator = object.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String ,Object> entry = iterator.next();
                String key = entry.getKey().toString();
                // This runs outside the try. A null value is skipped like an empty one.
                String value = entry.getValue() == null ? null : entry.getValue().toString();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    key = getAliasMap(bundleName).containsKey(key) ? getAliasMap(bundleName).get(key): key;
                    object2.put(key, value);
                }
            }
            object = object2;
        }
        T target = null;
        try {
            target = JSONObject.toJavaObject(object, cls);
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
        }
        return target;
    }


    /**
     * Uses the parentGroup field as the group to inherit from.
     */
    private void convert2GroupMap(String name, JSONObject object, HashMap<String, HashMap<String, HashMap<String, Object>>> map, String bundleName) {
        convert2GroupMap(name, object, parentGroup, map, bundleName);
    }

    /**
     * The parent group, if it is not filled yet, is stored directly. Any other group starts from a
     * shallow clone of the parent's style map and overlays its own style ids. For example, common
     * {btn} plus home {title} gives home {btn, title}. The clone is shallow, so an inherited style
     * id shares its attribute map with the parent.
     */
    private void convert2GroupMap(String name, JSONObject object, String parentGroup, HashMap<String, HashMap<String, HashMap<String, Object>>> map, String bundleName) {
        if (TextUtils.isEmpty(name) || object == null) {
            return;
        }
        if (map == null) {
            map = new HashMap<>();
        }
        if (TextUtils.isEmpty(parentGroup)) {
            // A missing parent falls back to the field, so the lookups below always have a group
            // name.
            parentGroup = this.parentGroup;
        }
        HashMap<String, HashMap<String, Object>> groupMap = null;
        if ((parentGroup.equals(name)) && (map.get(parentGroup) == null || map.get(parentGroup).size() == 0)) {
            map.put(parentGroup, convertGroupStyle(parentGroup, object, bundleName));
        } else {
            if (map.get(parentGroup) != null) {
                groupMap = (HashMap<String, HashMap<String, Object>>) map.get(parentGroup).clone();
            }
            if (groupMap == null) {
                groupMap = new HashMap<>();
            }
            groupMap.putAll(convertGroupStyle(name, object, bundleName));
            map.put(name, groupMap);
        }
    }

    /**
     * Each object-valued entry is one style. In a virtual bundle, the entry's value is itself a
     * set of styles, and its inner style ids go straight into the group while the outer key is
     * dropped.
     */
    private HashMap<String, HashMap<String, Object>> convertGroupStyle(String name, JSONObject object, String bundleName) {
        HashMap<String, HashMap<String, Object>> map = new HashMap<>();
        Iterator<Map.Entry<String, Object>> it = object.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<String,Object> entry = it.next();
            boolean isJSON  = entry.getValue() instanceof JSONObject;
            if (isJSON) {
                String styleId = entry.getKey().toString();
                if (TextUtils.isEmpty(styleId)) {
                    continue;
                }
                // Unboxes the stored Boolean; the containsKey check before it keeps a missing
                // bundle out of this branch.
                if (needVirtualGroups.containsKey(bundleName) && needVirtualGroups.get(bundleName) != false) {
                    map.putAll(convert2VirtualGroupMap(name, ((JSONObject)entry.getValue()), bundleName));
                } else {
                    map.put(styleId, convert2Map(styleId, (JSONObject)entry.getValue(), bundleName));
                }
            }
        }
        return map;
    }

    /**
     * Each value is cast to JSONObject, so a scalar here throws ClassCastException, which reaches
     * the catch in convertJson2StyleMap.
     */
    private HashMap<String, HashMap<String, Object>> convert2VirtualGroupMap(String name, JSONObject object, String bundleName) {
        if (TextUtils.isEmpty(name) || object == null) {
            return null;
        }
        HashMap<String, HashMap<String, Object>> map = new HashMap<>();
        Iterator<Map.Entry<String, Object>> it = object.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<String,Object> entry = it.next();
            if (entry != null) {
                String styleId = entry.getKey().toString();
                map.put(styleId, convert2Map(styleId, (JSONObject)entry.getValue(), bundleName));
            }
        }
        return map;
    }
    
    /**
     * Starts from the parent group's attributes for the same style id, then overlays this style's
     * own, renaming keys through the alias map. For example, common.btn {color:red, size:12} with
     * home.btn {size:14} gives {color:red, size:14}.
     */
    private HashMap<String, Object> convert2Map(String styleId, JSONObject object, String bundleName) {
        if (TextUtils.isEmpty(styleId) || object == null) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        
        if (!TextUtils.isEmpty(parentGroup)  && getResourceMapByBundle(bundleName)!=null &&
            getResourceMapByBundle(bundleName).get(parentGroup) != null        && 
            getResourceMapByBundle(bundleName).get(parentGroup).get(styleId) != null) {
          map.putAll(getResourceMapByBundle(bundleName).get(parentGroup).get(styleId));
        }     
        
        Iterator<Map.Entry<String,Object>> iterator = object.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String,Object> entry = iterator.next();
            if (entry != null) {
                String key = entry.getKey().toString();
                key = (getAliasMap(bundleName) != null && getAliasMap(bundleName).containsKey(key)) ? getAliasMap(bundleName).get(key):key;
                map.put(key, entry.getValue());
            }
        }
        return map;
    }

    public ILogAdapter getLogAdapter() {
        return mLogAdapter;
    }

    /**
     * Copies entries without alias renaming; styleId is only checked for emptiness.
     */
    private HashMap<String, Object> fromJson2Map1(String styleId, JSONObject object) {
        if (TextUtils.isEmpty(styleId) || object == null) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        Iterator<Map.Entry<String,Object>> iterator = object.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String,Object> entry = iterator.next();
            if (entry != null) {
                map.put(entry.getKey().toString(), entry.getValue());
            }
        }
        return map;
    }

    public void setLoadImageListener(ILoadImageListener listener) {
        mListener = listener;
    }
    
    public void setLogAdapter(ILogAdapter adpter) {
        mLogAdapter = adpter;
    }
    public ILoadImageListener getListener() {
        return mListener;
    }

    /**
     * Returns null when no bundle has been loaded at all, and also when the named bundle is
     * absent.
     */
    public HashMap<String, HashMap<String, HashMap<String, Object>>> getResourceMapByBundle(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            bundleName = RenderManager.getInstance().defaultBundleName;
        }
        if (allResourceMap == null || allResourceMap.size() == 0) {
            return null;
        }
        return allResourceMap.get(bundleName);
    }
    
    /**
     * An empty group id falls back to the literal "common", not to parentGroup. A missing group
     * yields a new empty map that is not stored, so writes to it are lost.
     */
    public HashMap<String, HashMap<String, Object>> getGroupResourceMap(String groupId, String bundleName) {
        if (TextUtils.isEmpty(groupId)) {
            groupId = "common";
        }
        if (getResourceMapByBundle(bundleName) != null && getResourceMapByBundle(bundleName).containsKey(groupId)) {
            return getResourceMapByBundle(bundleName).get(groupId);
        }
        return new HashMap<String, HashMap<String,Object>>();
    }

    /**
     * Resolves through RenderManager's current bundleName, while most other single-argument
     * getters here use defaultBundleName.
     */
    public HashMap<String, HashMap<String, Object>> getGroupResourceMap(String groupId) {
        return getGroupResourceMap(groupId, RenderManager.getInstance().bundleName);
    }
    
    public HashMap<String, HashMap<String, HashMap<String, Object>>> getResourceMap() {
        return getResourceMapByBundle("");
    }

    public void parseVirtualGroupKeyAndStyle(JSONObject object, String key, String style, IParseStyleListener listener) {
        parseVirtualGroupKeyAndStyle(object, key, style, "", listener);
    }

    public void parseVirtualGroupKeyAndStyle(JSONObject object, String key, String style, String localPath, IParseStyleListener listener) {
        parseVirtualGroupKeyAndStyle(object, key, style, localPath, listener, "");
    }


    /**
     * Returns early with a success callback when localPath matches the last recorded one for this
     * bundle and the bundle already has style data. Otherwise keys are loaded first, then styles
     * with "common" converted first, then success is reported and the path recorded. A section
     * missing from the object leaves that map as it was.
     */
    public void parseVirtualGroupKeyAndStyle(JSONObject object, String key, String style, String localPath, IParseStyleListener listener, String bundleName) {
        if (object == null) {
            return;
        }
        bundleName = TextUtils.isEmpty(bundleName)? RenderManager.getInstance().defaultBundleName:bundleName;
        // figure same key does not render
        if (!TextUtils.isEmpty(localPath) && localPath.equals(LAST_TFS_PATH.get(bundleName))) {
            if (allResourceMap != null && allResourceMap.get(bundleName) != null && allResourceMap.get(bundleName).size() > 0) {
                if (listener != null) {
                    listener.parseStyleSucc();
                }
                return;
            }
            
        }
        try {
            if (object.containsKey(key)) {
                JSONObject keyObject = object.getJSONObject(key);
                // Keys go through the flattening converter, so object-valued entries split into
                // one key map.
                convertJson2KeyHashMapVirtualGroup(keyObject.toJSONString(), bundleName);
            }
            if (object.containsKey(style)) {
                JSONObject styleObject = object.getJSONObject(style);
                // The pre-pass name is the literal "common", even when a different parent group
                // was registered.
                HashMap<String, HashMap<String, HashMap<String, Object>>> styleMap = convertJson2StyleMap(styleObject.toJSONString(), "common", bundleName);
                allResourceMap.put(bundleName, styleMap);
            }
            if (listener != null) {
                listener.parseStyleSucc();
            }
            LAST_TFS_PATH.put(bundleName, localPath);
        } catch (Throwable e) {
            // Only exceptions raised in this method's own steps reach here; errors inside the
            // converters are logged there and still lead to parseStyleSucc.
            if (listener != null) {
                listener.parseStyleFail();
            }
            LogUtils.printStackTrace(e);
        }
    }
    
    public void parseKeyAndStyle(JSONObject object, String key, String style, IParseStyleListener listener) {
        parseKeyAndStyle(object, key, style, "", listener);
    }

    /**
     * An explicit default bundle is passed here, where the virtual variant passes an empty name
     * that resolves to the same default.
     */
    public void parseKeyAndStyle(JSONObject object, String key, String style, String localPath, IParseStyleListener listener) {
        parseKeyAndStyle(object, key, style, localPath, listener, RenderManager.getInstance().defaultBundleName);
    }

    /**
     * Same flow as the virtual variant, but keys are stored without flattening and no group is
     * converted first.
     */
    public void parseKeyAndStyle(JSONObject object, String key, String style, String localPath, IParseStyleListener listener, String bundleName) {
        if (object == null) {
            return ;
        }
        bundleName = TextUtils.isEmpty(bundleName) ? RenderManager.getInstance().defaultBundleName:bundleName;
        // figure same key does not render
        if (!TextUtils.isEmpty(localPath) && localPath.equals(LAST_TFS_PATH.get(bundleName))) {
            if (allResourceMap != null && allResourceMap.get(bundleName) != null && allResourceMap.get(bundleName).size() > 0) {
                if (listener != null) {
                    listener.parseStyleSucc();
                }
                return;
            }
        }
        try {
            if (object.containsKey(key)) {
                JSONObject keyObject = object.getJSONObject(key);
                convertJson2KeyHashMap(keyObject.toJSONString(), bundleName);
            }
            if (object.containsKey(style)) {
                JSONObject styleObject = object.getJSONObject(style);
                HashMap<String, HashMap<String, HashMap<String, Object>>> styleMap = convertJson2StyleMap(styleObject.toJSONString(), bundleName);
                allResourceMap.put(bundleName, styleMap);
            }
            if (listener != null) {
                 listener.parseStyleSucc();
            }
            // Recorded only after a successful parse, as in the virtual variant, so a failed load
            // is retried next time for the same path.
            LAST_TFS_PATH.put(bundleName, localPath);
        } catch (Throwable e) {
            if (listener != null) {
                 listener.parseStyleFail();
            }
            LogUtils.printStackTrace(e);
        }
    }
    
    public HashMap<String, Integer> getColorsMap() {
        return getColorsMap("");
    }
    
    /**
     * Returns a new empty map when the bundle has no colors; it is not stored, so writes to it are
     * lost.
     */
    public HashMap<String, Integer> getColorsMap(String bundlName) {
        if (TextUtils.isEmpty(bundlName)) {
            bundlName = RenderManager.getInstance().defaultBundleName;
        }
        return colorsMaps.get(bundlName) == null ? new HashMap<String, Integer>() : colorsMaps.get(bundlName);
    }
    
    /**
     * Keyed by the current bundleName. An LruCache without a sizeOf override counts entries, so
     * 1024 means 1024 colors.
     */
    public LruCache<String, Integer> getColorCaches() {
        String bundleName = RenderManager.getInstance().bundleName;
        if (colorCaches.get(bundleName) == null) {
            colorCaches.put(bundleName, new LruCache<>(1024));
        }
        return colorCaches.get(bundleName);
    }

    public HashMap<String, String> getKeyMap() {
        return getKeyMap("");
    }
    
    /**
     * The map is created and stored when absent, so writes through the returned map persist,
     * unlike getColorsMap and getGroups.
     */
    public HashMap<String, String> getKeyMap(String bundlName) {
        if (TextUtils.isEmpty(bundlName)) {
            bundlName = RenderManager.getInstance().defaultBundleName;
        }
        if ((mKeyMaps.get(bundlName) == null)) {
            mKeyMaps.put(bundlName, new HashMap<String, String>());
        }
        return mKeyMaps.get(bundlName);
    }

    public HashMap<String, String> getAliasMap(String bundlName) {
        if (TextUtils.isEmpty(bundlName)) {
            bundlName = RenderManager.getInstance().defaultBundleName;
        }
        if (mAliasMaps.get(bundlName) == null) {
            mAliasMaps.put(bundlName, new HashMap<String, String>());
        }
        return mAliasMaps.get(bundlName);
    }

    public List<Object> getGroups() {
        return getGroups("");
    }

    /**
     * Returns the list stored from the style JSON's "groups" array, or a new empty list that is
     * not stored.
     */
    public List<Object> getGroups(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            bundleName = RenderManager.getInstance().defaultBundleName;
        }
        return mGroups.get(bundleName) == null ? new ArrayList<Object>() : mGroups.get(bundleName);
    }


    /**
     * Update the views of the given activity with the current style data
     * @param activity
     */
    public void update(Activity activity) {
        // renderManager is read once when the class loads; these checks only matter if
        // RenderManager.getInstance returned null.
        if (renderManager == null) return;
        renderManager.update(activity);
    }

    public void update(Activity activity, String bundleName) {
        if (renderManager == null) return;
        renderManager.update(activity, bundleName);
    }

    /**
     * Register a custom render
     * @param layoutId render key
     * @param objectRender implement ObjectRender
     */
    public void registerRender(String layoutId, ObjectRender objectRender) {
        if (renderManager == null) return;
        renderManager.registerRender(layoutId, objectRender);
    }

    /**
     * Forwards the view, its code group and the virtual flag to RenderManager.
     */
    public void registeSpecilView(View view, String codeGroup, boolean virtual) {
        if (renderManager == null) return;
        renderManager.registeSpecilView(view, codeGroup, virtual);
    }


    /**
     * Render the given view
     * @param view
     * @param virtual
     */
    public void renderView(View view,  boolean virtual) {
        // virtual is passed through to RenderManager, which picks how the view's style is looked
        // up.
        if (renderManager == null) return;
        renderManager.renderView(view, virtual);
    }

    public void renderView(View view, boolean virtual, String bundleName) {
        if (renderManager == null) return;
        renderManager.renderView(view, virtual, bundleName);
    }

    public void release() {
        if (renderManager == null) return;
        // Releases RenderManager state only; the maps held here stay filled.
        renderManager.release();
    }

    public void notifyJsonResourceUpdate() {
        if (renderManager == null) return;
        // Call after reloading JSON so RenderManager can act on the new maps.
        renderManager.notifyJsonResourceUpdate();
    }

}
