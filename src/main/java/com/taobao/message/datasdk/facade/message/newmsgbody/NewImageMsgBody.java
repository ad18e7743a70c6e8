package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Image message (type 102). The uploaded image is described in originData; the files on this
 * device (before and after upload) are kept in the message's local data.
 */
public class NewImageMsgBody extends BaseMsgBody {

    private static final String TAG = "NewImageMsgBody";

    public static final String KEY_URL = "url";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_SUFFIX = "suffix";
    public static final String KEY_ORIGINAL = "original";
    public static final String KEY_SIZE = "size";
    public static final String KEY_GOODS_INFO = "goodsInfo";
    public static final String KEY_HIDE_MESSAGE_BUBBLE = "hideMessageBubble";
    public static final String KEY_LOCAL_URL = "localUrl";
    public static final String KEY_LOCAL_THUMBNAIL_PATH = "localThumbnailPath";

    private Map<String, Object> localData;

    /**
     * @param originData the message's originalData
     * @param localData  the message's localExt
     */
    public NewImageMsgBody(Map<String, Object> originData, Map<String, Object> localData) {
        super(originData);
        this.localData = localData == null ? new HashMap<String, Object>() : localData;
    }

    public String getUrl() {
        return ValueUtil.getString(originData, KEY_URL);
    }

    public void setUrl(String url) {
        originData.put(KEY_URL, url);
    }

    public int getWidth() {
        return ValueUtil.getInteger(originData, KEY_WIDTH);
    }

    public int getHeight() {
        return ValueUtil.getInteger(originData, KEY_HEIGHT);
    }

    /**
     * The image format, e.g. "jpg" or "gif".
     */
    public String getSuffix() {
        return ValueUtil.getString(originData, KEY_SUFFIX);
    }

    /**
     * Whether the image was sent at full resolution.
     */
    public boolean isOriginal() {
        return ValueUtil.getBoolean(originData, KEY_ORIGINAL);
    }

    /**
     * File size in bytes.
     */
    public long getSize() {
        return ValueUtil.getLong(originData, KEY_SIZE);
    }

    public boolean isHideMessageBubble() {
        return ValueUtil.getBoolean(originData, KEY_HIDE_MESSAGE_BUBBLE);
    }

    /**
     * The goods recognised in the image, or null.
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
     * Path of the image file on this device.
     */
    public String getLocalUrl() {
        return ValueUtil.getString(localData, KEY_LOCAL_URL);
    }

    /**
     * Path of the thumbnail file on this device.
     */
    public String getLocalThumbnailPath() {
        return ValueUtil.getString(localData, KEY_LOCAL_THUMBNAIL_PATH);
    }
}
