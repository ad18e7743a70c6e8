/*
 * Read-only view over originData: gif URL, MIME type, width and height are each looked up by their
 * key constants.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Animated expression message (type 103): one gif URL with its type and size in originData.
 */
public class NewImageExMsgBody extends BaseMsgBody {

    public static final String KEY_GIF_URL = "gifUrl";
    public static final String KEY_MIME_TYPE = "mimeType";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";

    private Map<String, Object> localData;

    /**
     * A null localData is replaced with an empty map, as in the other media bodies.
     */
    public NewImageExMsgBody(Map<String, Object> originData, Map<String, Object> localData) {
        super(originData);
        this.localData = localData == null ? new HashMap<String, Object>() : localData;
    }

    public String getGifUrl() {
        return ValueUtil.getString(originData, KEY_GIF_URL);
    }

    public String getMimeType() {
        return ValueUtil.getString(originData, KEY_MIME_TYPE);
    }

    /**
     * Width and height use the two-argument getInteger, whereas NewAudioMsgBody's duration passes
     * 0 as a third argument.
     */
    public int getWidth() {
        return ValueUtil.getInteger(originData, KEY_WIDTH);
    }

    public int getHeight() {
        return ValueUtil.getInteger(originData, KEY_HEIGHT);
    }
}
