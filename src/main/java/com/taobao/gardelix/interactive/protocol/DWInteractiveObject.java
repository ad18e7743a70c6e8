package com.taobao.gardelix.interactive.protocol;

import org.json.JSONObject;

import java.util.Map;

/**
 * One interactive message of the room as DWProtocolParser reads it: its data for the page, its
 * tracking params, the urls of each render type, its names and the topic it came on.
 */
public class DWInteractiveObject {

    public JSONObject jsData;

    public JSONObject utParams;

    public Map<String, DWInteractiveUrl> urlMap;

    public String name;

    public String materialName;

    public String topic;
}
