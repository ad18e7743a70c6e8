/*
 * Converts a JSON object into a tree of ObjDataModel and ArrayDataModel nodes, which
 * DynamicLoadData later walks by path. decode makes the root, and decodeObj and decodeArray call
 * each other, so the tree is as deep as the JSON nesting. Each value is sorted as array, object or
 * plain string, and numbers and booleans are kept in their string form.
 */
package com.cyrarex.mobile.haitao.dynamic;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本类用于解析json数据
 */
public class DynamicJsonParse {

    public static ObjDataModel decode(JSONObject jsonObject) {
        ObjDataModel root = new ObjDataModel();
        decodeObj(jsonObject, root);
        return root;
    }

    /**
     * Each key goes into exactly one of the parent's three maps, so a lookup must use the map that
     * matches the value's kind.
     */
    public static void decodeObj(JSONObject obj, ObjDataModel parent) {
        Iterator<String> nameItr = obj.keys();
        while (nameItr.hasNext()) {
            String name = nameItr.next();
            String type = getType(obj, name);
            if ("obj".equals(type)) {
                JSONObject childObj = obj.optJSONObject(name);
                ObjDataModel child = new ObjDataModel();
                parent.objChilds.put(name, child);
                decodeObj(childObj, child);
            } else if ("array".equals(type)) {
                JSONArray childArray = obj.optJSONArray(name);
                ArrayDataModel child = new ArrayDataModel();
                parent.arrayChilds.put(name, child);
                decodeArray(childArray, child);
            } else {
                String data = obj.optString(name);
                parent.stringChilds.put(name, data);
            }
        }
    }

    /**
     * The kind comes from element 0 alone and is applied to every element, e.g. ["a","b"] gives
     * stringChilds ["a","b"] and [{"x":1}] gives one ObjDataModel; an empty array adds nothing.
     */
    public static void decodeArray(JSONArray array, ArrayDataModel parent) {
        String type = getArrayType(array);
        int length = array.length();
        for (int i = 0; i < length; i++) {
            if ("obj".equals(type)) {
                JSONObject obj = array.optJSONObject(i);
                ObjDataModel child = new ObjDataModel();
                parent.objChilds.add(child);
                decodeObj(obj, child);
            } else if ("array".equals(type)) {
                JSONArray tempArray = array.optJSONArray(i);
                ArrayDataModel child = new ArrayDataModel();
                parent.arrayChilds.add(child);
                decodeArray(tempArray, child);
            } else {
                String data = array.optString(i);
                parent.stringChilds.add(data);
            }
        }
    }

    /**
     * Array is checked before object; anything else, including numbers, booleans and JSON null,
     * counts as a string.
     */
    private static String getType(JSONObject json, String name) {
        return isArray(json, name) ? "array" : (isObject(json, name) ? "obj" : "string");
    }

    /**
     * Returns true only when the value under name is a JSONObject; a missing key or a value of
     * another type gives false.
     */
    private static boolean isObject(JSONObject json, String name) {
        boolean result = false;
        try {
            JSONObject obj = json.optJSONObject(name);
            if (obj != null) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    private static boolean isArray(JSONObject json, String name) {
        boolean result = false;
        try {
            JSONArray array = json.optJSONArray(name);
            if (array != null) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Unlike getType, this tests object before array; an empty array yields "string" because it
     * has no element 0.
     */
    private static String getArrayType(JSONArray array) {
        return isItemObject(array) ? "obj" : (isItemArray(array) ? "array" : "string");
    }

    private static boolean isItemObject(JSONArray array) {
        boolean result = false;
        try {
            JSONObject obj = array.optJSONObject(0);
            if (obj != null) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    private static boolean isItemArray(JSONArray array) {
        boolean result = false;
        try {
            JSONArray subArray = array.optJSONArray(0);
            if (subArray != null) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }
}
