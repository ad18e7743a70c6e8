package com.alibaba.alibclinkpartner.smartlink.usertrack.point;

import java.util.HashMap;
import java.util.Map;

/**
 * A user-track point of the link partner: the spm that names it and the properties sent with it.
 */
public abstract class ALPBaseUserTracePoint {

    public abstract String getSpm();

    /**
     * The properties every point carries: its spm. Subclasses add their own to this map.
     */
    public Map<String, String> getProperty() {
        Map<String, String> property = new HashMap<String, String>();
        property.put("spm", getSpm());
        return property;
    }
}
