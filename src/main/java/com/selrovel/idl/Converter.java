/*
 * Converts the plain values produced by MessageReader (lists, maps keyed by field id, numbers and
 * strings) into declared Java types. castByType tries these steps in order: keep a value already
 * of the target type, fill an object array element by element, or build a FieldId-annotated class
 * from its map. Failing those, it rebuilds List or Map generics with converted elements, and
 * Jackson converts whatever is left. batchCast applies this to a whole argument list.
 */
package com.selrovel.idl;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selrovel.idl.msgpacklite.FieldInfo;
import com.selrovel.idl.msgpacklite.MarshalMeta;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the plain values read from a packed message into the types a method asks for: a class whose fields carry
 * FieldId is filled from the map of field ids, everything else is converted by type (numbers, lists, maps, beans).
 */
public class Converter {

    /**
     * Unknown properties are ignored, so a Jackson bean conversion does not fail on extra map
     * keys.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static Object castByType(Type type, Object value) throws Exception {
        if (value == null || type == null) {
            return null;
        }
        if (type instanceof Class) {
            Class<?> clazz = (Class<?>) type;
            // For a non-generic List or Map target, this returns the value unchanged without
            // converting its elements.
            if (clazz.isInstance(value)) {
                return value;
            }
            // Arrays of primitives are left to Jackson because each element here is converted
            // recursively as an object. For example, a List of Integer for String[] becomes a
            // String array, converted one element at a time.
            if (clazz.isArray() && !clazz.getComponentType().isPrimitive() && value instanceof List) {
                List<?> list = (List<?>) value;
                Object array = Array.newInstance(clazz.getComponentType(), list.size());
                for (int i = 0; i < list.size(); i++) {
                    Array.set(array, i, castByType(clazz.getComponentType(), list.get(i)));
                }
                return array;
            }
            if (value instanceof Map) {
                List<FieldInfo> fields = MarshalMeta.get(clazz).fields;
                // Only classes with packable fields are built from the id map, and they need a
                // no-argument constructor. A map for a class with none falls through to Jackson,
                // which binds by property name instead.
                if (!fields.isEmpty()) {
                    Map<?, ?> map = (Map<?, ?>) value;
                    Object object = clazz.getDeclaredConstructor().newInstance();
                    for (FieldInfo info : fields) {
                        Object fieldValue = map.get(info.fieldId);
                        // Fields whose id is absent from the map, or mapped to null, keep the
                        // value the constructor gave them.
                        if (fieldValue != null) {
                            info.field.setAccessible(true);
                            info.field.set(object, castByType(info.genericType, fieldValue));
                        }
                    }
                    return object;
                }
            }
        }
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() instanceof Class) {
            Class<?> raw = (Class<?>) ((ParameterizedType) type).getRawType();
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            // The isAssignableFrom test sends List, Collection, Iterable and ArrayList targets
            // here, and they get an ArrayList. A LinkedList target fails the test and goes to
            // Jackson.
            if (value instanceof List && raw.isAssignableFrom(ArrayList.class)) {
                List<Object> list = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    list.add(castByType(args[0], item));
                }
                return list;
            }
            if (value instanceof Map && raw.isAssignableFrom(LinkedHashMap.class)) {
                Map<Object, Object> map = new LinkedHashMap<>();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    // Keys are converted as well as values, so a map read with Integer keys can
                    // become a Map with Long keys.
                    map.put(castByType(args[0], entry.getKey()), castByType(args[1], entry.getValue()));
                }
                return map;
            }
        }
        // Jackson handles scalars and everything else, for example an Integer for a long parameter
        // or a Double for a float.
        return MAPPER.convertValue(value, MAPPER.getTypeFactory().constructType(type));
    }

    public static Object[] batchCast(Type[] types, Object[] values) throws Exception {
        Object[] result = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // With fewer values than types, the trailing results are null. Extra values are
            // ignored.
            result[i] = castByType(types[i], i < values.length ? values[i] : null);
        }
        return result;
    }
}
