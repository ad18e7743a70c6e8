package com.taobao.message.datasdk.facade.message.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;

import java.io.File;
import java.util.Map;

/**
 * Completes image messages before they are sent, and remembers which local file an image's big
 * path shows so the bubble can use the bitmap the picker already decoded.
 */
public class MessageBuildHelper {

    /** Image message type. */
    private static final int MSG_TYPE_IMAGE = 102;

    /** big image path of a sent image -> its local file. */
    public static final LruCache<String, String> bigPath2LocalPathCache = new LruCache<>(100);

    /**
     * Fills the width, height, size and suffix of an image message from its local file where the
     * builder left them empty.
     */
    public static void fullfillImageData(SendMessageModel message) {
        if (message == null || message.getMsgType() != MSG_TYPE_IMAGE || message.getOriginalData() == null) {
            return;
        }
        Map<String, Object> originalData = message.getOriginalData();
        String localPath = ValueUtil.getString(message.getLocalExt(), NewImageMsgBody.KEY_LOCAL_URL);
        if (TextUtils.isEmpty(localPath)) {
            localPath = ValueUtil.getString(originalData, NewImageMsgBody.KEY_URL);
        }
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        File file = new File(localPath);
        if (!file.isFile()) {
            return;
        }
        if (ValueUtil.getInteger(originalData, NewImageMsgBody.KEY_WIDTH) <= 0
                || ValueUtil.getInteger(originalData, NewImageMsgBody.KEY_HEIGHT) <= 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(localPath, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                originalData.put(NewImageMsgBody.KEY_WIDTH, options.outWidth);
                originalData.put(NewImageMsgBody.KEY_HEIGHT, options.outHeight);
            }
            if (TextUtils.isEmpty(ValueUtil.getString(originalData, NewImageMsgBody.KEY_SUFFIX))
                    && !TextUtils.isEmpty(options.outMimeType) && options.outMimeType.startsWith("image/")) {
                originalData.put(NewImageMsgBody.KEY_SUFFIX, options.outMimeType.substring("image/".length()));
            }
        }
        originalData.put(NewImageMsgBody.KEY_SIZE, file.length());
        bigPath2LocalPathCache.put(localPath, localPath);
    }
}
