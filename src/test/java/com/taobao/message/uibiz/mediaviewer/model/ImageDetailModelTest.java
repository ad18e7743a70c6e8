/*
 * ImageDetailModel receives props of type 4 holding three messages: one without a gif URL,
 * followed by two that carry gifUrl entries. The props also hold the code of the second picture
 * message. The callback records the path at the index the model reports, and that path must be the
 * tapped picture's. The helper builds each message with empty original data when no gif URL is
 * given.
 */
package com.taobao.message.uibiz.mediaviewer.model;

import static org.junit.Assert.assertEquals;

import com.taobao.message.uibiz.mediaviewer.base.IMessageLoadCallback;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The media viewer's pictures from a given message list (type 4). */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailModelTest {

    /** A text message before the opened picture: the viewer still opens on that picture. */
    @Test
    public void theViewerOpensOnTheTappedPictureWhenATextMessageComesFirst() {
        ImageDetailContract.Props props = new ImageDetailContract.Props();
        props.type = 4;
        props.messageList = Arrays.asList(message("text", 101, null), message("first", 103, "a.gif"),
                message("second", 103, "b.gif"));
        // The message is selected by code, so the reported index must count only pictures: with
        // the first message left out the list is a.gif, b.gif and the index is 1, while counting
        // it would give 2, which is out of range.
        props.messageCode = new MsgCode("second");
        final String[] shown = new String[1];
        // The assertion right after expects onSuccess to have run before loadModel returns;
        // otherwise shown[0] would still be null.
        new ImageDetailModel(props, null).loadModel(new IMessageLoadCallback() {
            @Override
            public void onSuccess(List<ImageItem> items, int index) {
                // The path is read at the model's own index, so a wrong index shows up as a wrong
                // path or a failed lookup.
                shown[0] = items.get(index).getImagePath();
            }

            @Override
            public void onFail(String errorCode, String errorMsg, Object detailInfo) {
            }
        });

        assertEquals("b.gif", shown[0]);
    }

    private static Message message(String id, int type, String gifUrl) {
        Message message = new Message(new MsgCode(id));
        message.setMsgType(type);
        // A non-null gifUrl goes in under the gifUrl key; a null one gives an empty map rather
        // than a map holding a null value.
        message.setOriginalData(gifUrl == null ? Collections.<String, Object>emptyMap()
                : Collections.<String, Object>singletonMap("gifUrl", gifUrl));
        return message;
    }
}
