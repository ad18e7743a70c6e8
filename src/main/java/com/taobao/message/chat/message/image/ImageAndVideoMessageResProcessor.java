/*
 * Preloads the preview image of each newly seen image or video message, then calls the callback
 * with the same context map, conversation and message list it received. Message type 105 is read
 * as a video body, and every other type as an image body. When nothing new is found the callback
 * runs at once. Otherwise the success and failure listeners share one counter set to the number of
 * fetches.
 */
package com.taobao.message.chat.message.image;

import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.preload.IMessageResCallBack;
import com.taobao.message.chat.component.messageflow.preload.IMessageResProcessor;
import com.taobao.message.chat.component.messageflow.preload.processor.AbsMessageImageResProcessor;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody;
import com.taobao.message.kit.util.ImageUrlUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fetches the previews of image (102, 103) and video (105) messages before the flow shows them; the
 * callback runs once every preview has loaded or failed.
 */
public class ImageAndVideoMessageResProcessor extends AbsMessageImageResProcessor implements IMessageResProcessor {

    /**
     * Never cleared, so a URL queued once is skipped in every later call on this processor,
     * whatever the result of its first fetch.
     */
    private final Set<String> loadedSet = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void dealMessageRes(Map<String, Object> contextMap, Conversation conversation, List<Message> messageList, IMessageResCallBack callBack) {
        List<ImageInfo> images = new ArrayList<>();
        if (messageList != null) {
            for (Message message : messageList) {
                ImageInfo info = getPreview(message);
                // add returns false for a URL already in the set, which also removes duplicates
                // within one list: two messages with the same preview give a single fetch.
                if (info != null && !TextUtils.isEmpty(info.url) && loadedSet.add(info.url)) {
                    images.add(info);
                }
            }
        }
        if (images.isEmpty()) {
            if (callBack != null) {
                callBack.onMessageResResult(contextMap, conversation, messageList);
            }
            return;
        }
        // Three new previews start this count at 3.
        AtomicInteger count = new AtomicInteger(images.size());
        SuccessPhenixListener success = new SuccessPhenixListener(count, callBack, contextMap, conversation, messageList);
        FailPhenixListener fail = new FailPhenixListener(count, callBack, contextMap, conversation, messageList);
        for (ImageInfo info : images) {
            preFetchImage(info, success, fail);
        }
    }

    private ImageInfo getPreview(Message message) {
        // Messages without original data give no preview and are skipped.
        if (message == null || message.getOriginalData() == null) {
            return null;
        }
        if (message.getMsgType() == 105) {
            NewVideoMsgBody body = new NewVideoMsgBody(message.getOriginalData(), message.getLocalExt());
            return new ImageInfo(getValidUrl(body.getPic(), body.getLocalPicPath()), body.getWidth(), body.getHeight());
        }
        NewImageMsgBody body = new NewImageMsgBody(message.getOriginalData(), message.getLocalExt());
        // getValidUrl receives the thumbnail form of the remote URL and the local thumbnail path,
        // and its result is the URL that gets fetched.
        return new ImageInfo(getValidUrl(ImageUrlUtil.getThumbnailPath(body.getUrl()), body.getLocalThumbnailPath()),
                body.getWidth(), body.getHeight());
    }
}
