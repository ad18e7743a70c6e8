/*
 * Holds one event's id, timestamp, JSON content, version and name.
 */
package com.taobao.highway.bean;

import org.json.JSONObject;

/**
 * 堡垒的事件数据
 */
public class HighwayEventBean {

    public long eventId;
    public long timestamp;
    public JSONObject content;
    public long version;
    public String eventName;
}
