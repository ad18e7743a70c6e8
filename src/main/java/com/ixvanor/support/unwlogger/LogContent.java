/*
 * Holds the fields of one log record and turns them into a single line of text; subclasses such as
 * ErrorContent build on toString by appending their own fields after it.
 */
package com.ixvanor.support.unwlogger;

import java.util.HashMap;
import java.util.Map;

/**
 * One log record: where it comes from (name, point), what happened (msg, type, subType, error)
 * and extra key/value items.
 */
public class LogContent {
    protected String name;
    protected String point;
    protected String msg;
    protected String type;
    protected String subType;
    protected String error;
    /**
     * Starts empty and is never null, because setInfoMap swaps null for an empty map; addInfoItem
     * and toString rely on that.
     */
    protected Map<String, String> infoMap = new HashMap<>();

    public LogContent() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Replaces the extra items with a copy of the map; null clears them.
     */
    public void setInfoMap(Map<String, String> infoMap) {
        // The copy means later changes to the caller's map do not reach this record.
        this.infoMap = infoMap == null ? new HashMap<String, String>() : new HashMap<>(infoMap);
    }

    public void addInfoItem(String key, String value) {
        infoMap.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // These three are always printed, so a missing value shows as "null"; for example name
        // "pay", point "p1", msg unset, type "net" gives "name=pay, point=p1, msg=null, type=net".
        builder.append("name=").append(name)
                .append(", point=").append(point)
                .append(", msg=").append(msg);
        if (type != null) {
            builder.append(", type=").append(type);
        }
        if (subType != null) {
            builder.append(", subType=").append(subType);
        }
        if (error != null) {
            builder.append(", error=").append(error);
        }
        // The items print in HashMap order, which is not fixed.
        if (!infoMap.isEmpty()) {
            builder.append(", info=").append(infoMap);
        }
        return builder.toString();
    }
}
