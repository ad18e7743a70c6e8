/*
 * Reads the reply to a single-message operation into a DeleteCategoryResult holding the operation
 * flag and an unread count.
 */
package com.cyrarex.mobile.msgcenter.connectorhelper;

import com.cyrarex.mobile.msgcenter.data.DeleteCategoryResult;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;

import org.json.JSONObject;

/**
 * 单条消息的解析器
 */
public class ReadSingleMsgParser implements EtaoMtopDataParser {
    private static final String API = "mtop.etao.messagecenter.update.message.read";
    private static final String VERSION = "1.0";
    public static final String API_KEY = "api";
    public static final String VERSION_KEY = "v";

    private String msgId;
    private String categoryId;
    private String topCategoryId;

    @Override
    public Object parseData(JSONObject dataJsonObject) {
        DeleteCategoryResult dlcr = new DeleteCategoryResult();
        dlcr.setOperResult(dataJsonObject.optBoolean("operResult"));
        dlcr.setUnReadCount(dataJsonObject.optInt("count"));
        return dlcr;
    }

}
