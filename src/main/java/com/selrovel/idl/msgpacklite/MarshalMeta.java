/*
 * Builds and caches, per class, the reflection data a marshaller needs: the fields accepted by
 * MarshalHelper.canMarshal with their FieldId numbers and types, plus whether the class declares a
 * method named decode. get is the single entry point, and the cache is a static ConcurrentHashMap
 * filled lazily and never cleared.
 */
package com.selrovel.idl.msgpacklite;

import com.selrovel.idl.FieldId;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MarshalMeta {

    private static ConcurrentHashMap<Class<?>, MarshalObjectMeta> marshalMetas = new ConcurrentHashMap<>();

    public static MarshalObjectMeta get(Class<?> clazz) {
        MarshalObjectMeta meta = marshalMetas.get(clazz);
        if (meta != null) {
            return meta;
        }

        // Only fields declared directly on clazz are scanned, not inherited ones, and the list
        // keeps getDeclaredFields order.
        Field[] declaredFields = clazz.getDeclaredFields();

        List<FieldInfo> fields = new ArrayList<>();
        for (Field field : declaredFields) {
            if (MarshalHelper.canMarshal(field)) {
                FieldInfo info = new FieldInfo();
                info.field = field;
                FieldId annotation = field.getAnnotation(FieldId.class);
                // The annotation is read without a null check, so every field canMarshal accepts
                // must carry FieldId.
                info.fieldId = annotation.value();

                info.fieldClazz = field.getType();
                info.genericType = field.getGenericType();
                fields.add(info);
            }
        }

        boolean canAccessDecodeMethod = false;
        Method[] methods = clazz.getDeclaredMethods();
        for (Method m : methods) {
            // Matched by name only; any parameter list or visibility counts.
            if ("decode".equals(m.getName())) {
                canAccessDecodeMethod = true;
                break;
            }
        }

        MarshalObjectMeta objectMeta = new MarshalObjectMeta(clazz, fields, canAccessDecodeMethod);
        // When two threads miss at once both build metadata; putIfAbsent keeps the first, but each
        // caller returns the instance it built itself.
        marshalMetas.putIfAbsent(clazz, objectMeta);
        return objectMeta;
    }

    public static class MarshalObjectMeta {
        public Class<?> marshalClass;
        public List<FieldInfo> fields;
        public boolean canAccessDecodeMethod = true;

        private MarshalObjectMeta(Class<?> marshalClass, List<FieldInfo> fields, boolean canAccessDecodeMethod) {
            this.marshalClass = marshalClass;
            this.fields = fields;
            this.canAccessDecodeMethod = canAccessDecodeMethod;
        }
    }
}
