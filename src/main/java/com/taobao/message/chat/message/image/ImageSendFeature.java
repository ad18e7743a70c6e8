/*
 * Handles the album tool in two steps. The "album" event opens the media picker with the album
 * request code. The activity result carrying that code brings back the picked items, and their
 * images are sent in one batch. The context, biz type, conversation code, identity and data source
 * come from the ChatBizFeature base. Every notify event goes to the base first, and events other
 * than "album" are left to the base.
 */
package com.taobao.message.chat.message.image;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.composeinput.ComMessageFlowWithInputOpenPresenter;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.uikit.media.MediaPicker;
import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The input's album tool ("album") opens the media picker, and the images picked there (its result,
 * REQUEST_CODE_ALBUM) are sent to the conversation.
 */
@ExportExtension
public class ImageSendFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.imageSend";

    @Override
    public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);
        // Only a successful result that carries an Intent is handled. A cancel or another request
        // code does nothing here.
        if (equalsActivityResult(event, ComMessageFlowWithInputOpenPresenter.REQUEST_CODE_ALBUM)
                && event.intArg1 == Activity.RESULT_OK && event.object instanceof Intent) {
            Intent data = (Intent) event.object;
            // Unchecked cast of the picker's serializable list. It is null when the extra is
            // missing, which the check below handles.
            List<ImageItem> picked = (List<ImageItem>) data.getSerializableExtra("MEDIA_RESULT_LIST");
            // Defaults to false, so images are sent as non-original when the flag is absent.
            boolean original = data.getBooleanExtra("MEDIA_RESULT_ORIGINAL", false);
            List<ImageItem> images = new ArrayList<>();
            if (picked != null) {
                for (ImageItem item : picked) {
                    // Only image items are kept, so a result holding no images sends nothing.
                    if (item.getType() == ImageItem.TYPE_IMAGE) {
                        images.add(item);
                    }
                }
            }
            if (!images.isEmpty()) {
                // A new sender is made for each result, and all images go in one call with the
                // same original flag.
                new MessageSender(mBizType, mConversationCode, mIdentity, mDataSource).sendImageAndVideo(images, original);
            }
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (equalsEvent(event, "album")) {
            MediaPicker mediaPicker = DelayInitContainer.getInstance().get(MediaPicker.class);
            // If no MediaPicker is registered the tap opens nothing, but it is still consumed by
            // returning true.
            if (mediaPicker != null) {
                mediaPicker.startMediaPickActivity(mContext, ComMessageFlowWithInputOpenPresenter.REQUEST_CODE_ALBUM,
                        new MediaPicker.RequestBuilder(mContext, mIdentity, mDataSource).build());
            }
            return true;
        }
        return super.handleEvent(event);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
