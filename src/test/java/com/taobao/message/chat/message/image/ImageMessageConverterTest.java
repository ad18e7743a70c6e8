/*
 * Builds type-102 messages from an original-data map and a local-extension map, runs them through
 * ImageMessageConverter, and checks the Image placed in MessageVO.content. The convert helper
 * asserts that each conversion returns true and sets showRadius, so every case in the first test
 * also checks the rounded corners. The gif case calls the converter directly because it expects
 * showRadius to be false. A message with null original data must make convert return false and
 * leave content null.
 */
package com.taobao.message.chat.message.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.message.MessageSdkSetup;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** How an image message (type 102) becomes the picture a chat shows. */
@RunWith(RobolectricTestRunner.class)
public class ImageMessageConverterTest {

    private ImageMessageConverter converter;

    @Before
    public void setUp() {
        MessageSdkSetup.inject();
        // Each test gets a fresh converter built on a new ImageConvertHelper.
        converter = new ImageMessageConverter(new ImageConvertHelper());
    }

    @Test
    public void remoteLocalAndOriginalPictures() {
        // a received picture: preview and big picture from its address, rounded corners
        Image received = convert(data("url", "http://127.0.0.1/a.jpg", "suffix", "jpg"), local());
        assertEquals("http://127.0.0.1/a.jpg", received.previewUrl);
        assertEquals("http://127.0.0.1/a.jpg", received.bigUrl);
        // A picture that is not original size gets an empty originalUrl, not null.
        assertEquals("", received.originalUrl);

        // a picture still being sent has no address yet: the local files stand in
        Image sending = convert(data("suffix", "jpg"), local("localUrl", "/sdcard/a.jpg", "localThumbnailPath", "/sdcard/a_t.jpg"));
        assertEquals("/sdcard/a_t.jpg", sending.previewUrl);
        assertEquals("/sdcard/a.jpg", sending.bigUrl);

        // an original-size picture fills only the original address, with the local file when it has none
        Image original = convert(data("original", true, "suffix", "png"), local("localUrl", "/sdcard/o.png"));
        assertEquals("/sdcard/o.png", original.originalUrl);
        assertEquals("", original.bigUrl);
    }

    @Test
    public void gifsLoseTheRoundedBubbleAndMessagesWithoutDataAreRefused() {
        MessageVO vo = new MessageVO();
        // A 300 by 300 gif still converts successfully, but the converter turns showRadius off.
        assertTrue(converter.convert(message(data("url", "http://127.0.0.1/b.gif", "suffix", "gif", "width", 300, "height", 300), local()), null, vo));
        assertFalse(vo.showRadius);

        Message empty = new Message();
        empty.setOriginalData(null);
        MessageVO untouched = new MessageVO();
        // A message with null original data is refused before any content is set, so
        // untouched.content stays null.
        assertFalse(converter.convert(empty, null, untouched));
        assertNull(untouched.content);
    }

    private Image convert(Map<String, Object> data, Map<String, Object> local) {
        MessageVO vo = new MessageVO();
        assertTrue(converter.convert(message(data, local), null, vo));
        assertTrue(vo.showRadius);
        return (Image) vo.content;
    }

    private static Message message(Map<String, Object> data, Map<String, Object> local) {
        Message message = new Message();
        message.setMsgType(102);
        message.setOriginalData(data);
        message.setLocalExt(local);
        return message;
    }

    private static Map<String, Object> data(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        // Reads the arguments as key, value pairs: data("url", "u", "suffix", "jpg") gives {url=u,
        // suffix=jpg}. An odd argument count throws ArrayIndexOutOfBoundsException, and a
        // non-String key throws ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> local(Object... pairs) {
        // The same map builder under another name, so each call site shows which map is the local
        // extension.
        return data(pairs);
    }
}
