/*
 * Lists the kinds of value a packed message element can hold.
 */
package com.selrovel.msgpack;

public enum DataType {
   NIL,
   BOOLEAN,
   BYTE,
   SHORT,
   INTEGER,
   LONG,
   FLOAT,
   DOUBLE,
   ARRAY,
   MAP,
   RAW;
}
