/*
 * Wraps one component's JSON object behind IDMComponent. Tag, type, id, fields and status are read
 * from the object on every call rather than cached. The constructor makes sure a "fields" object
 * exists and builds the event map once, so later edits to "events" are not reflected. Parent,
 * children and message channel are set by whoever assembles the component tree. Writes go into the
 * same fields object that getData exposes.
 */
package com.taobao.android.ultron.datamodel.imp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.message.MessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One component of a page answer, built from its JSON ("tag", "type", "id", "fields", "events",
 * "status"). The events are read once from "events": each trigger names a list of
 * {type, fields}. A component whose "status" is "hidden" has status 0 and is not shown.
 */
public class DMComponent implements IDMComponent {
    private static final String STATUS_HIDDEN = "hidden";

    private final JSONObject data;
    private final String containerType;
    private final JSONObject containerInfo;
    private IDMComponent parent;
    private final List<IDMComponent> children = new ArrayList<>();
    private final Map<String, List<IDMEvent>> eventMap = new LinkedHashMap<>();
    private final Map<String, Object> extMap = new HashMap<>();
    private MessageChannel messageChannel;
    private boolean modified;
    private String triggerEvent;

    public DMComponent(JSONObject data, String containerType, JSONObject containerInfo) {
        // A null input becomes an empty object, so the getters can read data without null checks.
        this.data = data == null ? new JSONObject() : data;
        this.containerType = containerType;
        this.containerInfo = containerInfo;
        // An existing fields object is kept and used in place; a new one is added only when it is
        // missing, so that writeFields and writeBackData have something to put into.
        if (this.data.getJSONObject("fields") == null) {
            this.data.put("fields", new JSONObject());
        }
        buildEvents();
    }

    private void buildEvents() {
        JSONObject events = data.getJSONObject("events");
        if (events == null) {
            return;
        }
        for (String trigger : events.keySet()) {
            JSONArray array = events.getJSONArray(trigger);
            // A trigger with no array under it is skipped and gets no entry in eventMap.
            if (array == null) {
                continue;
            }
            List<IDMEvent> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                JSONObject event = array.getJSONObject(i);
                if (event == null) {
                    continue;
                }
                // Each event gets its own list that holds just this component, as the component
                // the event acts on.
                List<IDMComponent> components = new ArrayList<>();
                components.add(this);
                list.add(new DMEvent(event.getString("type"), event.getJSONObject("fields"), components));
            }
            // A trigger whose array holds no objects still gets an entry with an empty list.
            eventMap.put(trigger, list);
        }
    }

    @Override
    public String getKey() {
        String tag = getTag();
        String id = getId();
        // With tag "item" and id "3" the key is "item_3"; without an id it is just the tag, which
        // may itself be null.
        return id == null ? tag : tag + "_" + id;
    }

    @Override
    public String getTag() {
        return data.getString("tag");
    }

    @Override
    public String getType() {
        return data.getString("type");
    }

    @Override
    public String getId() {
        return data.getString("id");
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public JSONObject getFields() {
        return data.getJSONObject("fields");
    }

    @Override
    public IDMComponent getParent() {
        return parent;
    }

    public void setParent(IDMComponent parent) {
        this.parent = parent;
    }

    @Override
    public List<IDMComponent> getChildren() {
        return children;
    }

    public void addChild(IDMComponent child) {
        children.add(child);
    }

    @Override
    public String getContainerType() {
        return containerType;
    }

    @Override
    public JSONObject getContainerInfo() {
        return containerInfo;
    }

    @Override
    public Map<String, List<IDMEvent>> getEventMap() {
        return eventMap;
    }

    @Override
    public Map<String, Object> getExtMap() {
        return extMap;
    }

    @Override
    public int getStatus() {
        // Only the exact string "hidden" gives 0; a missing or different status gives 1.
        return STATUS_HIDDEN.equals(data.getString("status")) ? 0 : 1;
    }

    @Override
    public MessageChannel getMessageChannel() {
        return messageChannel;
    }

    @Override
    public void setMessageChannel(MessageChannel messageChannel) {
        this.messageChannel = messageChannel;
    }

    @Override
    public void writeFields(String key, Object value) {
        getFields().put(key, value);
        // Every single-field write marks the component modified, whatever the value.
        modified = true;
    }

    @Override
    public void writeBackData(JSONObject newData, boolean isSubmit) {
        if (newData == null) {
            return;
        }
        // Merges the keys into the existing fields, overwriting keys with the same name and
        // keeping the rest. Only a write-back with isSubmit true marks the component modified;
        // with isSubmit false the flag stays as it was.
        getFields().putAll(newData);
        if (isSubmit) {
            modified = true;
        }
    }

    /** True once the component was written to since it was built: it goes with the next submit. */
    public boolean isModified() {
        return modified;
    }

    public void setTriggerEvent(String triggerEvent) {
        this.triggerEvent = triggerEvent;
    }

    public String getTriggerEvent() {
        return triggerEvent;
    }

    public boolean isExtendBlock() {
        // Reads the same "type" key as getType.
        return "block".equals(data.getString("type"));
    }

    /** The component as it goes back to the server: its JSON with the current fields. */
    public JSONObject toJsonInfo() {
        JSONObject info = (JSONObject) data.clone();
        // Puts fields onto the clone from getFields, so the result carries the fields as they are
        // at this moment.
        info.put("fields", getFields());
        return info;
    }

    @Override
    public String toString() {
        // Prints the full component JSON, including its fields and events.
        return data.toJSONString();
    }
}
