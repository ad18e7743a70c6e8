/*
 * Mutable holder of one client event: event id, name, service type, time and a map of extra
 * values. It is Serializable, so every value put in ext must be serializable too, or writing the
 * object fails. The ext map is stored and returned by reference, not copied, so changes made
 * through it show up in this event.
 */
package com.taobao.message.eventengine.core;

import java.io.Serializable;
import java.util.Map;

/**
 * An event of the client to report: its id, name, service type, time and extra data.
 */
public class ClientEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    private String eventId;
    private String eventName;
    private String serviceType;
    /**
     * A primitive long, 0 until set; this class fixes no time unit.
     */
    private long eventTime;
    private Map<String, Object> ext;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }
}
