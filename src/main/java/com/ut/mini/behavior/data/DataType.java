/*
 * Maps short string codes to two record kinds, Begin ("b") and Event ("e"). getDataType parses a
 * code back to a constant, and getValue returns a constant's code. Both methods first hand the
 * call to the IpChange in $ipChange when one is set.
 */
package com.ut.mini.behavior.data;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 数据类型
 *
 */
public enum DataType {

    Begin("b"),
    Event("e");

    /**
     * Static hook shared by all constants; while it is null, the instanceof checks fail and each
     * method runs its own body.
     */
    public static transient volatile IpChange $ipChange;
private final String value;

    private DataType(String value){
        this.value = value;
    }

    public static DataType getDataType(String dataType){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (DataType)ipChange.ipc$dispatch("getDataType.(Ljava/lang/String;)Lcom/ut/mini/behavior/data/DataType;", new Object[] { dataType });
        }

        // Null or empty input yields Event, not null.
        if(TextUtils.isEmpty(dataType)){
            return Event;
        }

        for(DataType dt : DataType.values()){
            if(dt.getValue().equals(dataType)){
                return dt;
            }
        }
        // Unknown codes also fall back to Event; for example "x" matches neither "b" nor "e".
        // Matching is case-sensitive, so "B" gives Event too.
        return Event;
    }

    public String getValue(){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getValue.()Ljava/lang/String;", new Object[] { this });
        }
        return value;
    }

    // Instant-reload super dispatch; no super method is known, so it always fails
    public static Object ipc$super(DataType instance, String methodName, Object... args){
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/ut/mini/behavior/data/DataType"));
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
