/*
 * Listens for the album activity result and sends only the video items among the picked media to
 * the current conversation. onReceive first lets ChatBizFeature handle the event, then requires
 * the album request code, RESULT_OK and an Intent payload. It then filters the serialized
 * MEDIA_RESULT_LIST and hands the videos, with the original-quality flag, to a new MessageSender
 * built from the feature's biz type, conversation code, identity and data source.
 */
package com.taobao.message.chat.message.video;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.composeinput.ComMessageFlowWithInputOpenPresenter;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the videos picked in the album (result of REQUEST_CODE_ALBUM) to the conversation.
 */
@ExportExtension
public class VideoSendFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.videoSend";

    @Override
    public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);
        if (equalsActivityResult(event, ComMessageFlowWithInputOpenPresenter.REQUEST_CODE_ALBUM)
                && event.intArg1 == Activity.RESULT_OK && event.object instanceof Intent) {
            Intent data = (Intent) event.object;
            // A missing extra gives null, which the loop skips. Items of any other type are
            // dropped, so a pick of two images and one video sends just that video.
            List<ImageItem> picked = (List<ImageItem>) data.getSerializableExtra("MEDIA_RESULT_LIST");
            boolean original = data.getBooleanExtra("MEDIA_RESULT_ORIGINAL", false);
            List<ImageItem> videos = new ArrayList<>();
            if (picked != null) {
                for (ImageItem item : picked) {
                    if (item.getType() == ImageItem.TYPE_VIDEO) {
                        videos.add(item);
                    }
                }
            }
            // An image-only or empty pick sends nothing.
            if (!videos.isEmpty()) {
                new MessageSender(mBizType, mConversationCode, mIdentity, mDataSource).sendImageAndVideo(videos, original);
            }
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
