/* Stand-in for the app-monitor SDK's DimensionValueSet (outside SDK): the dimension values of one monitor record. */
package com.alibaba.mtl.appmonitor.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class DimensionValueSet {
    private final Map<String, String> map = new LinkedHashMap<String, String>();

    public static DimensionValueSet create() {
        return new DimensionValueSet();
    }

    public static DimensionValueSet fromStringMap(Map<String, String> values) {
        DimensionValueSet set = new DimensionValueSet();
        set.setMap(values);
        return set;
    }

    public DimensionValueSet setValue(String name, String value) {
        map.put(name, value);
        return this;
    }

    public DimensionValueSet setMap(Map<String, String> values) {
        if (values != null) {
            map.putAll(values);
        }
        return this;
    }

    /** Adds the other set's values, replacing values of the same names. */
    public DimensionValueSet addValues(DimensionValueSet other) {
        if (other != null) {
            map.putAll(other.map);
        }
        return this;
    }

    public String getValue(String name) {
        return map.get(name);
    }

    public Map<String, String> getMap() {
        return map;
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
