/*
 * Wraps one script argument as a type code and its content, built only by the typed factories.
 */
package com.taobao.android.weex_framework;

import com.alibaba.fastjson.JSON;

/**
 * A value passed from script to a module: its type and its content.
 */
public class MUSValue {
    public static final int TYPE_NULL = 0;
    public static final int TYPE_BOOL = 1;
    public static final int TYPE_INT = 2;
    public static final int TYPE_DOUBLE = 3;
    public static final int TYPE_STRING = 4;
    public static final int TYPE_JSON = 8;

    private final int type;
    private final Object value;

    /**
     * Private, so each value comes from a factory, and a null string or null JSON text always
     * becomes a null-typed value.
     */
    private MUSValue(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public static MUSValue ofString(String value) {
        return value == null ? new MUSValue(TYPE_NULL, null) : new MUSValue(TYPE_STRING, value);
    }

    public static MUSValue ofJSON(String json) {
        return json == null ? new MUSValue(TYPE_NULL, null) : new MUSValue(TYPE_JSON, json);
    }

    public static MUSValue ofInt(long value) {
        return new MUSValue(TYPE_INT, value);
    }

    public static MUSValue ofBool(boolean value) {
        return new MUSValue(TYPE_BOOL, value);
    }

    public static MUSValue ofDouble(double value) {
        return new MUSValue(TYPE_DOUBLE, value);
    }

    public int getType() {
        return type;
    }

    public boolean isNull() {
        return type == TYPE_NULL;
    }

    public String getStringValue() {
        // Gives the plain text of any type: ofInt(5) gives "5", ofBool(true) gives "true", and a
        // null value gives null.
        return value == null ? null : String.valueOf(value);
    }

    public String getJSONStringValue() {
        // JSON and null values return their stored text as it is; others are serialized, so
        // ofString("a") gives a wrapped in quotes.
        if (type == TYPE_JSON || type == TYPE_NULL) {
            return (String) value;
        }
        return JSON.toJSONString(value);
    }

    public Object getValue() {
        return value;
    }
}
