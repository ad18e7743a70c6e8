package com.selrovel.idl;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selrovel.idl.msgpacklite.FieldInfo;
import com.selrovel.idl.msgpacklite.MarshalMeta;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Turns the plain values read from a packed message into the types a method asks for: a class whose fields carry
 * FieldId is filled from the map of field ids, everything else is converted by type (numbers, lists, maps, beans).
 */
public class Converter {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static Object castByType(Type type, Object value) throws Exception {
        if (value == null || type == null) {
            return null;
        }
        if (type instanceof Class) {
            Class<?> clazz = (Class<?>) type;
            if (clazz.isInstance(value)) {
                return value;
            }
            if (value instanceof Map) {
                List<FieldInfo> fields = MarshalMeta.get(clazz).fields;
                if (!fields.isEmpty()) {
                    Map<?, ?> map = (Map<?, ?>) value;
                    Object object = clazz.getDeclaredConstructor().newInstance();
                    for (FieldInfo info : fields) {
                        Object fieldValue = map.get(info.fieldId);
                        if (fieldValue != null) {
                            info.field.setAccessible(true);
                            info.field.set(object, castByType(info.genericType, fieldValue));
                        }
                    }
                    return object;
                }
            }
        }
        return MAPPER.convertValue(value, MAPPER.getTypeFactory().constructType(type));
    }

    public static Object[] batchCast(Type[] types, Object[] values) throws Exception {
        Object[] result = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            result[i] = castByType(types[i], i < values.length ? values[i] : null);
        }
        return result;
    }
}
