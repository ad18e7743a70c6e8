/* Stand-in for the fastjson library's JSON entry point (outside SDK): parses text into
 * JSONObject / JSONArray trees or binds it to model classes, and writes objects back as JSON text.
 * Parsing is handed to Jackson's streaming parser (TreeReader), binding and writing are done
 * reflectively (Binder, TreeWriter) with fastjson's rules. */
package com.alibaba.fastjson;

import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class JSON {

    /** A JSONObject, JSONArray, String, Number, Boolean or null; null for null or empty text. */
    public static Object parse(String text) {
        return TreeReader.read(text);
    }

    /** UTF-8 JSON text; null for null or empty input. */
    public static Object parse(byte[] input) {
        return input == null ? null : TreeReader.read(new String(input, StandardCharsets.UTF_8));
    }

    /** The object the text holds, or null for null or empty text. */
    public static JSONObject parseObject(String text) {
        Object value = TreeReader.read(text);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("can not cast to JSONObject, text : " + text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return Binder.cast(TreeReader.read(text), clazz);
    }

    public static <T> T parseObject(String text, Type type) {
        return Binder.cast(TreeReader.read(text), type);
    }

    public static <T> T parseObject(String text, TypeReference<T> type) {
        return Binder.cast(TreeReader.read(text), type.getType());
    }

    public static <T> T parseObject(byte[] bytes, Type type) {
        if (bytes == null) {
            return null;
        }
        return Binder.cast(TreeReader.read(new String(bytes, StandardCharsets.UTF_8)), type);
    }

    /** The array the text holds, or null for null or empty text. */
    public static JSONArray parseArray(String text) {
        Object value = TreeReader.read(text);
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("can not cast to JSONArray, text : " + text);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        JSONArray array = parseArray(text);
        if (array == null) {
            return null;
        }
        List<T> list = new ArrayList<>(array.size());
        for (Object item : array) {
            list.add(Binder.<T>cast(item, clazz));
        }
        return list;
    }

    /** Binds the array's items to the types in order; items beyond the types are left out, missing ones are null. */
    public static List<Object> parseArray(String text, Type[] types) {
        JSONArray array = parseArray(text);
        if (array == null) {
            return null;
        }
        List<Object> list = new ArrayList<>(types.length);
        for (int i = 0; i < types.length; i++) {
            list.add(i < array.size() ? Binder.cast(array.get(i), types[i]) : null);
        }
        return list;
    }

    public static String toJSONString(Object object) {
        return TreeWriter.write(object, TreeWriter.DEFAULT);
    }

    public static String toJSONString(Object object, SerializerFeature... features) {
        return TreeWriter.write(object, TreeWriter.features(features));
    }

    public static String toJSONString(Object object, boolean prettyFormat) {
        return prettyFormat ? toJSONString(object, SerializerFeature.PrettyFormat) : toJSONString(object);
    }

    public static byte[] toJSONBytes(Object object, SerializerFeature... features) {
        return toJSONString(object, features).getBytes(StandardCharsets.UTF_8);
    }

    /** The JSONObject / JSONArray tree of an object; strings, numbers and booleans stay as they are. */
    public static Object toJSON(Object javaObject) {
        return TreeWriter.toJSON(javaObject);
    }

    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        return Binder.cast(json, clazz);
    }

    public <T> T toJavaObject(Class<T> clazz) {
        return Binder.cast(this, clazz);
    }

    public String toJSONString() {
        return TreeWriter.write(this, TreeWriter.DEFAULT);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
