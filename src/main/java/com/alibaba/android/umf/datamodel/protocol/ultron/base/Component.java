package com.alibaba.android.umf.datamodel.protocol.ultron.base;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A component of the ultron protocol's data: its tag, type and id, its fields and its events by
 * trigger.
 */
public class Component implements Serializable {
    public String tag;
    public String type;
    public String id;
    public Map<String, Object> fields;
    public Map<String, List<Event>> events;
}
