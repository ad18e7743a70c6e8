/*
 * Turns the data JSON of an MTOP response into a result object.
 */
package com.cyrarex.mobile.mtop;

import org.json.JSONObject;

/**
 * MTOP data解析
 *
 */
public interface EtaoMtopDataParser {

    public Object parseData(JSONObject jsData);
}
