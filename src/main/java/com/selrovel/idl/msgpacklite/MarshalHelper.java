package com.selrovel.idl.msgpacklite;

import com.selrovel.idl.FieldId;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Which fields of a class get packed.
 */
public class MarshalHelper {

    /** A field that carries a FieldId and is neither static nor transient. */
    public static boolean canMarshal(Field field) {
        int modifiers = field.getModifiers();
        return field.isAnnotationPresent(FieldId.class)
                && !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers);
    }
}
