/*
 * Calls DynamicCardLoader's inner ReqDynamicMessageCallback directly with an empty reply and
 * checks two effects: the template's status drops to 0, and the load listener is called back. The
 * callback has to be created on a loader instance because it is an inner class. The test idles the
 * main looper before asserting, so that work the callback posts there has run.
 */
package com.taobao.message.chat.component.messageflow.view.extend.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.message.MessageSdkSetup;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The card content request's answer: an empty reply ends the load like an error, so the card leaves
 * its loading state and the list is told to rebind.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicCardLoaderTest {

    @Test
    public void anEmptyReplyEndsTheLoad() {
        MessageSdkSetup.inject();
        DynamicTemplate template = new DynamicTemplate();
        template.loadTemplateFromNetSuccess = true;
        // Status starts at 4 so that the change to 0 asserted below can be seen.
        template.status = 4;
        MessageVO<DynamicTemplate> messageVO = new MessageVO<>();
        messageVO.content = template;
        messageVO.originMessage = new Message();
        // A one-element array lets the anonymous listener set a flag that the test then reads.
        // Either callback sets it, because the test only checks that the listener was told.
        final boolean[] told = {false};
        IWXActionService.ILoadLisenter listener = new IWXActionService.ILoadLisenter() {
            @Override
            public void onSuccess() {
                told[0] = true;
            }

            @Override
            public void onFail() {
                told[0] = true;
            }
        };

        new DynamicCardLoader("1", "im_cc").new ReqDynamicMessageCallback(messageVO, listener).onSuccess("");
        // This advances 600 ms of main-looper time. Anything posted with a longer delay would not
        // have run by the asserts.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        assertEquals(0, template.status);
        assertTrue(told[0]);
    }
}
