package com.taobao.message.datasdk.facade.inter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taobao.message.MessageSdkSetup;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverBrief;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverDetail;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.sns.Gateway;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The message data layer on the local store: what is sent is stored, and read back page by page. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceFacadeTest {

    @Before
    public void signIn() {
        MessageSdkSetup.signIn(3001L);
    }

    @Test
    public void sentMessagesAreStoredAndPagedFromTheLatest() throws Exception {
        MessageServiceFacade facade = new MessageServiceFacade("3001", "im_bc");
        for (String text : new String[]{"one", "two", "three"}) {
            Map<String, Object> data = new HashMap<>();
            data.put("text", text);
            final List<List<Message>> sent = new ArrayList<>();
            facade.sendMessages(Collections.singletonList(new SendMessageModel("0_U#3#3002#0#3001", 101, data, text, null, null, null)),
                    null, collect(sent));
            Gateway.waitFor(() -> !sent.isEmpty() || !errors.isEmpty());
            assertEquals(Collections.emptyList(), errors);
            assertEquals(text, sent.get(0).get(0).getSummary());
        }

        // a new facade reads the store: the latest two first, then the one before them
        MessageServiceFacade reader = new MessageServiceFacade("3001", "im_bc");
        final List<MessageResult> pages = new ArrayList<>();
        reader.listMessageByConversationCode("0_U#3#3002#0#3001", null, 2, FetchType.FetchTypeOld, null, collect(pages));
        Gateway.waitFor(() -> !pages.isEmpty() || !errors.isEmpty());
        assertEquals(Collections.emptyList(), errors);
        MessageResult latest = pages.get(0);
        assertEquals(2, latest.getData().size());
        assertEquals("two", latest.getData().get(0).getOriginalData().get("text"));
        assertEquals("three", latest.getData().get(1).getOriginalData().get("text"));
        assertTrue(latest.isHasMore());

        reader.listMessageByConversationCode("0_U#3#3002#0#3001", latest.getData().get(0), 2, FetchType.FetchTypeOld, null, collect(pages));
        Gateway.waitFor(() -> pages.size() > 1);
        assertEquals(1, pages.get(1).getData().size());
        assertEquals("one", pages.get(1).getData().get(0).getSummary());
        assertFalse(pages.get(1).isHasMore());
    }

    /** The picture history asks for pictures and videos only (its filter of message kinds). */
    @Test
    public void aFilterKeepsOnlyTheAskedKinds() throws Exception {
        MessageServiceFacade facade = new MessageServiceFacade("3001", "im_bc");
        final List<List<Message>> sent = new ArrayList<>();
        Map<String, Object> picture = new HashMap<>();
        picture.put("url", "http://127.0.0.1/p.jpg");
        facade.sendMessages(Arrays.asList(new SendMessageModel("0_U#3#3003#0#3001", 101, new HashMap<String, Object>(), "hi", null, null, null),
                new SendMessageModel("0_U#3#3003#0#3001", 102, picture, "[picture]", null, null, null)), null, collect(sent));
        Gateway.waitFor(() -> !sent.isEmpty() || !errors.isEmpty());

        MessageFilter filter = new MessageFilter();
        filter.addMsgType(102);
        filter.addMsgType(105);
        final List<MessageResult> pages = new ArrayList<>();
        facade.listMessageByFilter("0_U#3#3003#0#3001", filter, null, 20, FetchType.FetchTypeNew, null, collect(pages));
        Gateway.waitFor(() -> !pages.isEmpty() || !errors.isEmpty());
        assertEquals(Collections.emptyList(), errors);
        assertEquals(1, pages.get(0).getData().size());
        assertEquals("http://127.0.0.1/p.jpg", pages.get(0).getData().get(0).getOriginalData().get("url"));
    }

    /** Who has read a message is the server's to tell: the local store refuses through the callback. */
    @Test
    public void readReceiptsAreRefusedThroughTheCallback() {
        MessageServiceFacade facade = new MessageServiceFacade("3001", "im_bc");
        MsgCode code = new MsgCode("m1", "c1");
        facade.listMessageReceiverBrief("0_U#3#3002#0#3001", Collections.singletonList(code), null, null, collect(new ArrayList<MessageReceiverBrief>()));
        facade.listMessageReceiverDetail("0_U#3#3002#0#3001", code, null, null, collect(new ArrayList<MessageReceiverDetail>()));
        assertEquals(Arrays.asList("-1 listMessageReceiverBrief is not served by the local message store",
                "-1 listMessageReceiverDetail is not served by the local message store"), errors);
    }

    private final List<String> errors = new ArrayList<>();

    private <T> DataCallback<T> collect(final List<? super T> into) {
        return new DataCallback<T>() {
            @Override
            public void onData(T data) {
                into.add(data);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorData) {
                errors.add(errorCode + " " + errorMsg);
            }
        };
    }
}
