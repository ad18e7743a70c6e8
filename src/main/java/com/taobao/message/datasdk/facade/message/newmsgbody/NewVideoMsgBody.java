package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Video message (type 105). The uploaded video and its cover picture are described in originData;
 * the files on this device are kept in the message's local data.
 */
public class NewVideoMsgBody extends BaseMsgBody {

    private static final String TAG = "NewVideoMsgBody";

    public static final String KEY_URL = "url";
    public static final String KEY_PIC = "pic";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_SIZE = "size";
    public static final String KEY_VIDEO_ID = "videoId";
    public static final String KEY_GOODS_INFO = "goodsInfo";
    public static final String KEY_LOCAL_VIDEO_PATH = "localVideoPath";
    public static final String KEY_LOCAL_PIC_PATH = "localPicPath";

    private Map<String, Object> localData;

    /**
     * @param originData the message's originalData
     * @param localData  the message's localExt
     */
    public NewVideoMsgBody(Map<String, Object> originData, Map<String, Object> localData) {
        super(originData);
        this.localData = localData == null ? new HashMap<String, Object>() : localData;
    }

    public String getUrl() {
        return ValueUtil.getString(originData, KEY_URL);
    }

    public void setUrl(String url) {
        originData.put(KEY_URL, url);
    }

    /**
     * The cover picture.
     */
    public String getPic() {
        return ValueUtil.getString(originData, KEY_PIC);
    }

    public void setPic(String pic) {
        originData.put(KEY_PIC, pic);
    }

    public void setVideoId(String videoId) {
        originData.put(KEY_VIDEO_ID, videoId);
    }

    public int getWidth() {
        return ValueUtil.getInteger(originData, KEY_WIDTH);
    }

    public int getHeight() {
        return ValueUtil.getInteger(originData, KEY_HEIGHT);
    }

    /**
     * Length in seconds.
     */
    public int getDuration() {
        return ValueUtil.getInteger(originData, KEY_DURATION);
    }

    /**
     * File size in bytes.
     */
    public long getSize() {
        return ValueUtil.getLong(originData, KEY_SIZE);
    }

    /**
     * The goods shown in the video, or null.
     */
    public List<GoodsInfo> getGoodsInfo() {
        Object value = originData.get(KEY_GOODS_INFO);
        if (value == null) {
            return null;
        }
        try {
            return JSON.parseArray(value instanceof String ? (String) value : JSON.toJSONString(value), GoodsInfo.class);
        } catch (Exception e) {
            MessageLog.e(TAG, "getGoodsInfo " + e.toString());
            return null;
        }
    }

    public boolean hasGoodsInfo() {
        List<GoodsInfo> goodsInfo = getGoodsInfo();
        return goodsInfo != null && !goodsInfo.isEmpty();
    }

    /**
     * Path of the video file on this device.
     */
    public String getLocalVideoPath() {
        return ValueUtil.getString(localData, KEY_LOCAL_VIDEO_PATH);
    }

    /**
     * Path of the cover picture on this device.
     */
    public String getLocalPicPath() {
        return ValueUtil.getString(localData, KEY_LOCAL_PIC_PATH);
    }
}
