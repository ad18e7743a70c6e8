/*
 * Immutable tagged value holding one int, long, double or String result. The type field records
 * which constructor ran and so which value field holds the result; the others are left at 0 or an
 * empty string.
 */
package com.taobao.message.sqlite;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * Keep stops code shrinking from removing or renaming the class and its fields.
 */
@Keep
public class FunctionResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public static transient volatile IpChange $ipChange;

    public static final int TYPE_INT = 0;
    public static final int TYPE_LONG = 1;
    public static final int TYPE_DOUBLE = 2;
    public static final int TYPE_STRING = 3;
    /**
     * Readers branch on this: new FunctionResult(5L) gives type 1 and longValue 5, with intValue 0
     * and stringValue "".
     */
    public final int type;
    public final int intValue;
    public final long longValue;
    public final double doubleValue;
    public final String stringValue;

    public  FunctionResult(int value){
        this.type = TYPE_INT;
        this.intValue = value;
        this.longValue = 0;
        this.doubleValue = 0;
        this.stringValue = "";
    }

    public FunctionResult (long value){
        this.type = TYPE_LONG;
        this.intValue = 0;
        this.longValue = value;
        this.doubleValue = 0;
        this.stringValue = "";
    }

    public  FunctionResult(double value){
        this.type = TYPE_DOUBLE;
        this.intValue = 0;
        this.longValue = 0;
        this.doubleValue = value;
        this.stringValue = "";
    }

    /**
     * The argument is stored as given, so stringValue is null only when a null String was passed
     * here.
     */
    public FunctionResult(String value){
        this.type = TYPE_STRING;
        this.intValue = 0;
        this.longValue = 0;
        this.doubleValue = 0;
        this.stringValue = value;
    }
}
