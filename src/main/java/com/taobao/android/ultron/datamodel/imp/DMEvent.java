/*
 * Holds one event's type, fields and components, with a one-slot snapshot. record takes a copy of
 * the fields, and rollBack restores that copy.
 */
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.List;

/**
 * One event that a component's data declares: its type and fields. record keeps a copy of the
 * fields that rollBack puts back.
 */
public class DMEvent implements IDMEvent {
    private String type;
    private JSONObject fields;
    private List<IDMComponent> components;
    private JSONObject recorded;

    public DMEvent(String type, JSONObject fields, List<IDMComponent> components) {
        this.type = type;
        // A null fields argument becomes an empty object, so record and rollBack never see null.
        this.fields = fields == null ? new JSONObject() : fields;
        this.components = components;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public JSONObject getFields() {
        return fields;
    }

    @Override
    public List<IDMComponent> getComponents() {
        return components;
    }

    @Override
    public void record() {
        recorded = (JSONObject) fields.clone();
    }

    @Override
    public void rollBack() {
        if (recorded != null) {
            // Clearing and refilling the same object, instead of replacing it, lets holders of
            // getFields see the restored values. Without an earlier record this does nothing.
            // Repeated calls restore the same snapshot.
            fields.clear();
            fields.putAll(recorded);
        }
    }
}
