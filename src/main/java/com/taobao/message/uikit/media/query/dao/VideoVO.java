package com.taobao.message.uikit.media.query.dao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row holder filled by VideoDAO: one video of the media store. Its id, path and thumbnail path
 * travel as JSON in a "video://" URL, from which PhotoChooseHelper makes the thumbnail.
 */
public class VideoVO {
    public long id;
    public String title;
    public String album;
    public String artist;
    public String displayName;
    public String mimeType;
    public String path;
    public int duration;
    public long size;
    public long dateAdd;
    public String thumbnailPath;

    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("path", path);
            jsonObject.put("thumbnailPath", thumbnailPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
