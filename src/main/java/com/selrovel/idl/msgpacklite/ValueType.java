/*
 * Categories of packed values the msgpacklite code distinguishes.
 */
package com.selrovel.idl.msgpacklite;

public enum ValueType {
    NIL,
    BOOLEAN,
    INTEGER,
    FLOAT,
    ARRAY,
    MAP,
    DATE,
    RAW;
}
