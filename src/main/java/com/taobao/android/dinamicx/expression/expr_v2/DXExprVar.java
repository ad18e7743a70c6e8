/*
 * Immutable tagged value for v2 expressions: an int type code from TYPE_NULL to TYPE_FUNCTION plus
 * a boxed value. Instances come only from the static factories. The nullable factories map a null
 * argument to the shared null instance, so isNull, not a null check, is how absent values are told
 * apart.
 */
package com.taobao.android.dinamicx.expression.expr_v2;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

/**
 * 表达式 v2 的值: 类型加值. 空值共用一个实例.
 */
public class DXExprVar {

    public static final int TYPE_NULL = 0;
    public static final int TYPE_BOOLEAN = 1;
    public static final int TYPE_INT = 2;
    public static final int TYPE_FLOAT = 3;
    public static final int TYPE_STRING = 4;
    public static final int TYPE_OBJECT = 5;
    public static final int TYPE_FUNCTION = 6;

    /**
     * A single shared instance: ofNull and null string, object or function arguments all return
     * it, so comparing by identity against it works.
     */
    private static final DXExprVar NULL = new DXExprVar(TYPE_NULL, null);

    private final int type;
    @Nullable
    private final Object value;

    private DXExprVar(int type, @Nullable Object value) {
        this.type = type;
        this.value = value;
    }

    public static DXExprVar ofNull() {
        return NULL;
    }

    public static DXExprVar ofBoolean(boolean value) {
        return new DXExprVar(TYPE_BOOLEAN, value);
    }

    public static DXExprVar ofInt(long value) {
        // Every integer is stored as a Long and every float as a Double, whatever width the caller
        // had.
        return new DXExprVar(TYPE_INT, value);
    }

    public static DXExprVar ofFloat(double value) {
        return new DXExprVar(TYPE_FLOAT, value);
    }

    public static DXExprVar ofString(@Nullable String value) {
        return value == null ? NULL : new DXExprVar(TYPE_STRING, value);
    }

    public static DXExprVar ofObject(@Nullable JSONObject value) {
        return value == null ? NULL : new DXExprVar(TYPE_OBJECT, value);
    }

    public static DXExprVar ofFunction(@Nullable IDXFunction value) {
        return value == null ? NULL : new DXExprVar(TYPE_FUNCTION, value);
    }

    public int getType() {
        return type;
    }

    public boolean isNull() {
        return type == TYPE_NULL;
    }

    @Nullable
    public Object getValue() {
        return value;
    }

    @Nullable
    public JSONObject getObject() {
        // Returns null for any non-object type instead of throwing a ClassCastException.
        return type == TYPE_OBJECT ? (JSONObject) value : null;
    }

    @Override
    public String toString() {
        return "DXExprVar{type=" + type + ", value=" + value + "}";
    }
}
