/*
 * Models the two ways conditions combine, "and" and "or", as constants with string codes.
 * isLogicalType checks a string strictly against both codes, while getLogicalType parses leniently
 * and defaults to AND. Every method first defers to the IpChange in $ipChange when one is set.
 */
package com.ut.mini.behavior.data;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 逻辑类型
 *
 */
public enum LogicalType {

    AND("and"),
    OR("or");

    /**
     * Shared static hook; when it holds an IpChange, each method returns that object's dispatch
     * result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
private final String value;
    private LogicalType(String value){
        this.value = value;
    }

    public String getValue(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getValue.()Ljava/lang/String;", new Object[] { this });
        }
        return value;
    }

    public static boolean isLogicalType(String type){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean)ipChange.ipc$dispatch("isLogicalType.(Ljava/lang/String;)Z", new Object[] { type });
        }
        // The constant's code is the receiver, so a null type gives false without throwing;
        // matching is case-sensitive, so "AND" gives false.
        return AND.getValue().equals(type) || OR.getValue().equals(type);
    }

    public static LogicalType getLogicalType(String logicalType){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (LogicalType)ipChange.ipc$dispatch("getLogicalType.(Ljava/lang/String;)Lcom/ut/mini/behavior/data/LogicalType;", new Object[] { logicalType });
        }
        // Null or empty input defaults to AND.
        if(TextUtils.isEmpty(logicalType)){
            return AND;
        }
        for(LogicalType lt : LogicalType.values()){
            if(lt.getValue().equals(logicalType)){
                return lt;
            }
        }
        // Unrecognised codes also give AND, so "xor" parses to AND while isLogicalType("xor") is
        // false; call isLogicalType first to tell the two cases apart.
        return AND;
    }

    // Instant-reload super dispatch; no super method is known, so it always fails
    public static Object ipc$super(LogicalType instance, String methodName, Object... args){
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/ut/mini/behavior/data/LogicalType"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
