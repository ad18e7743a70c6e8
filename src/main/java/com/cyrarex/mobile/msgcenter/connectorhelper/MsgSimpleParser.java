/*
 * Parses a response by ignoring its data and always returning Boolean true, so any response passed
 * to this parser reads as success.
 */
package com.cyrarex.mobile.msgcenter.connectorhelper;

import com.cyrarex.mobile.mtop.EtaoMtopDataParser;

import org.json.JSONObject;

public class MsgSimpleParser implements EtaoMtopDataParser {
    private static final String API = "mtop.etao.messagecenter.user.reject.category.set";
    private static final String VERSION = "1.0";
    public static final String API_KEY = "api";
    public static final String VERSION_KEY = "v";

    @Override
    public Object parseData(JSONObject dataJsonObject) {
        return true;
    }
}
