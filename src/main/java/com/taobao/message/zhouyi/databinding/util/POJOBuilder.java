package com.taobao.message.zhouyi.databinding.util;

import com.taobao.message.zhouyi.databinding.OBField;
import com.taobao.message.zhouyi.databinding.support.ViewModelPOJO;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Makes the bindable fields of a data object: one field per entry of a map, or per instance field
 * of a plain object (its superclasses' too), keyed "$" + name as layouts address them.
 */
public class POJOBuilder {

    public static ViewModelPOJO build(Object pojo) {
        if (pojo instanceof ViewModelPOJO) {
            return (ViewModelPOJO) pojo;
        }
        ViewModelPOJO viewModelPOJO = new ViewModelPOJO(pojo);
        if (pojo == null) {
            return viewModelPOJO;
        }
        if (pojo instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) pojo).entrySet()) {
                viewModelPOJO.addField(String.valueOf(entry.getKey()), entry.getValue());
            }
            return viewModelPOJO;
        }
        for (Class<?> clazz = pojo.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || viewModelPOJO.containField(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(pojo);
                    if (value instanceof OBField) {
                        viewModelPOJO.put("$" + field.getName(), (OBField) value);
                    } else {
                        viewModelPOJO.addField(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    // a field that cannot be read is not bindable
                }
            }
        }
        return viewModelPOJO;
    }
}
