package com.alibaba.ut.abtest;

/**
 * One named value of an experiment group.
 */
public class Variation {

    private final String name;
    private final Object value;

    public Variation(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /**
     * The value as text, or defaultValue when the variation has none.
     */
    public String getValueAsString(String defaultValue) {
        return value != null ? String.valueOf(value) : defaultValue;
    }
}
