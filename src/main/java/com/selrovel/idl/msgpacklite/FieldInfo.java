/*
 * Plain mutable record of one marshallable field: its FieldId number, reflected Field, raw class
 * and generic type.
 */
package com.selrovel.idl.msgpacklite;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class FieldInfo {
    public int fieldId;
    public Type genericType;
    public Field field;
    public Class<?> fieldClazz;
}
