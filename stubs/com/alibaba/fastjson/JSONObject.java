/* Stand-in for the fastjson library's JSONObject (outside SDK): a Map<String, Object> kept in
 * insertion order, with fastjson's typed getters and their lenient conversions (a number read as
 * String, "1" read as int, a JSON string read as JSONObject, ...). */
package com.alibaba.fastjson;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JSONObject extends JSON implements Map<String, Object>, Cloneable, java.io.Serializable {

    private final Map<String, Object> map;

    public JSONObject() {
        this.map = new LinkedHashMap<>();
    }

    public JSONObject(int initialCapacity) {
        this.map = new LinkedHashMap<>(initialCapacity);
    }

    /** Wraps the map itself: changes show through both ways. */
    public JSONObject(Map<String, Object> map) {
        this.map = map;
    }

    // ---- Map ----

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Object get(Object key) {
        return map.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends Object> m) {
        map.putAll(m);
    }

    @Override
    public Object remove(Object key) {
        return map.remove(key);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<String> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<Object> values() {
        return map.values();
    }

    @Override
    public Set<Map.Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || map.equals(obj instanceof JSONObject ? ((JSONObject) obj).map : obj);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    /** A shallow copy in a new LinkedHashMap. */
    @Override
    public Object clone() {
        return new JSONObject(new LinkedHashMap<>(map));
    }

    public Map<String, Object> getInnerMap() {
        return map;
    }

    // ---- typed getters ----

    /** A JSONObject value as it is, a map wrapped, a JSON string parsed, a bean converted. */
    public JSONObject getJSONObject(String key) {
        Object value = map.get(key);
        if (value instanceof String && ((String) value).length() == 0) {
            return null;
        }
        return Binder.toJSONObject(value);
    }

    /** A JSONArray value as it is, a list wrapped, a JSON string parsed, an array converted. */
    public JSONArray getJSONArray(String key) {
        Object value = map.get(key);
        if (value instanceof String && ((String) value).length() == 0) {
            return null;
        }
        return Binder.toJSONArray(value);
    }

    public <T> T getObject(String key, Class<T> clazz) {
        return Binder.cast(map.get(key), clazz);
    }

    /** Strings as they are, JSON values as their JSON text, anything else by its toString. */
    public String getString(String key) {
        return Binder.toStr(map.get(key));
    }

    public Boolean getBoolean(String key) {
        return Binder.toBoolean(map.get(key));
    }

    public boolean getBooleanValue(String key) {
        Boolean value = Binder.toBoolean(map.get(key));
        return value != null && value;
    }

    public Integer getInteger(String key) {
        return Binder.toInteger(map.get(key));
    }

    public int getIntValue(String key) {
        Integer value = Binder.toInteger(map.get(key));
        return value == null ? 0 : value;
    }

    public Long getLong(String key) {
        return Binder.toLong(map.get(key));
    }

    public long getLongValue(String key) {
        Long value = Binder.toLong(map.get(key));
        return value == null ? 0L : value;
    }

    public Float getFloat(String key) {
        Number value = Binder.toNumber(map.get(key));
        return value == null ? null : value.floatValue();
    }

    public float getFloatValue(String key) {
        Number value = Binder.toNumber(map.get(key));
        return value == null ? 0F : value.floatValue();
    }

    public double getDoubleValue(String key) {
        Number value = Binder.toNumber(map.get(key));
        return value == null ? 0D : value.doubleValue();
    }
}
