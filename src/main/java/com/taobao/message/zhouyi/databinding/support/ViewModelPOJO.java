/*
 * Wraps an object together with a map of observable fields. Extra fields can be added under
 * "$"-prefixed keys, and modify re-reads the wrapped object and pushes its current values into the
 * existing field instances.
 */
package com.taobao.message.zhouyi.databinding.support;

import com.taobao.message.zhouyi.databinding.IObserableField;
import com.taobao.message.zhouyi.databinding.OBField;
import com.taobao.message.zhouyi.databinding.util.POJOBuilder;

import java.util.HashMap;
import java.util.Map;

public class ViewModelPOJO {

    private Object pojo;

    private Map<String, IObserableField> obFields = new HashMap<>();


    public ViewModelPOJO() {
    }

    public ViewModelPOJO(Object pojo) {
        this.pojo = pojo;
    }

    public void put(String key, IObserableField iObserableField) {
        obFields.put(key, iObserableField);
    }

    public Map<String, IObserableField> getObFields() {
        return obFields;
    }

    public boolean containField(String key) {
        // Adds "$" like addField, so keys stored through put without the prefix are not found
        // here.
        return obFields.containsKey("$" + key);
    }

    public ViewModelPOJO addField(String key, Object value) {
        obFields.put("$" + key, new OBField(value));
        return this;
    }

    public void modify() {
        // Existing fields keep their instance and only receive the new value, so holders of that
        // instance see the change; new keys are inserted, and fields absent from the object are
        // left as they are.
        for (Map.Entry<String, IObserableField> newEntry : POJOBuilder.build(pojo).getObFields().entrySet()) {
            if (obFields.containsKey(newEntry.getKey())) {
                //modify
                obFields.get(newEntry.getKey()).set(newEntry.getValue().get());
            } else {
                //add it
                obFields.put(newEntry.getKey(), newEntry.getValue());
            }

        }
    }

    public Object getPojo() {
        return pojo;
    }
}
