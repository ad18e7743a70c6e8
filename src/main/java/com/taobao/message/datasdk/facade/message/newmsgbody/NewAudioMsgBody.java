/*
 * Voice message body that keeps the upload URL and duration in originData and the local recording
 * path in a separate localData map. Getters read each map by its key constants, and the ext comes
 * from originData's "ext" entry.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A voice message: the uploaded file's URL and the duration in the original data, the recording's
 * local path in the local data.
 */
public class NewAudioMsgBody extends BaseMsgBody {

    public static final String KEY_URL = "url";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_AUDIO_LOCAL_PATH = "audioLocalPath";

    private Map<String, Object> localData;

    /**
     * A null localData is swapped for an empty map, so getAudioLocalPath reads from a map rather
     * than from null.
     */
    public NewAudioMsgBody(Map<String, Object> originData, Map<String, Object> localData) {
        super(originData);
        this.localData = localData == null ? new HashMap<String, Object>() : localData;
    }

    public String getUrl() {
        return ValueUtil.getString(originData, KEY_URL);
    }

    public void setUrl(String url) {
        originData.put(KEY_URL, url);
    }

    public int getDuration() {
        return ValueUtil.getInteger(originData, KEY_DURATION, 0);
    }

    public String getAudioLocalPath() {
        return ValueUtil.getString(localData, KEY_AUDIO_LOCAL_PATH);
    }

    /**
     * Gives the same result as getBodyExt: null when "ext" is absent or not a map.
     */
    public Map<String, Object> getExt() {
        return getBodyExt();
    }
}
