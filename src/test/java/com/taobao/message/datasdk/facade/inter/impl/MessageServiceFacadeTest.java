/*
 * Checks MessageServiceFacade of account 3001 on im_bc against the local store. Sending stores
 * messages, fresh facades read them back in pages, and read marks, tag updates, tag deletes,
 * revokes and the search act on the stored rows, while receiver lists are refused. collect adds
 * data to the list a test passes in, but errors from any callback go to the shared errors list.
 * Each wait therefore stops on either one, and assertEquals(emptyList, errors) confirms nothing
 * failed. The send, list and search helpers each wrap one call with that wait, and the @Before
 * sign-in makes every facade belong to the signed-in account.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taobao.message.MessageSdkSetup;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.SearchResultItem;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverBrief;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverDetail;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;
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

/**
 * The message data layer on the local store: what is sent is stored, and read back page by page; updates, deletes,
 * revokes and the search work on what is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceFacadeTest {

    @Before
    public void signIn() {
        MessageSdkSetup.signIn(3001L);
    }

    @Test
    public void sentMessagesAreStoredAndPagedFromTheLatest() throws Exception {
        MessageServiceFacade facade = new MessageServiceFacade("3001", "im_bc");
        // Each text is sent and confirmed before the next, so the store receives them in the order
        // one, two, three.
        for (String text : new String[]{"one", "two", "three"}) {
            Map<String, Object> data = new HashMap<>();
            data.put("text", text);
            final List<List<Message>> sent = new ArrayList<>();
            // The text goes both into the data map and into the summary argument, which the
            // assertion below reads back.
            facade.sendMessages(Collections.singletonList(new SendMessageModel("0_U#3#3002#0#3001", 101, data, text, null, null, null)),
                    null, collect(sent));
            // Stopping on an error as well keeps a failed send from blocking the wait; the next
            // line then reports it.
            Gateway.waitFor(() -> !sent.isEmpty() || !errors.isEmpty());
            assertEquals(Collections.emptyList(), errors);
            assertEquals(text, sent.get(0).get(0).getSummary());
        }

        // a new facade reads the store: the latest two first, then the one before them
        MessageServiceFacade reader = new MessageServiceFacade("3001", "im_bc");
        final List<MessageResult> pages = new ArrayList<>();
        // A null anchor with FetchTypeOld and a count of 2 asks for the latest two messages; the
        // page lists them oldest first ("two", "three") and hasMore is true because "one" remains.
        reader.listMessageByConversationCode("0_U#3#3002#0#3001", null, 2, FetchType.FetchTypeOld, null, collect(pages));
        Gateway.waitFor(() -> !pages.isEmpty() || !errors.isEmpty());
        assertEquals(Collections.emptyList(), errors);
        MessageResult latest = pages.get(0);
        assertEquals(2, latest.getData().size());
        assertEquals("two", latest.getData().get(0).getOriginalData().get("text"));
        assertEquals("three", latest.getData().get(1).getOriginalData().get("text"));
        assertTrue(latest.isHasMore());

        // The oldest message of the first page is the anchor, so older messages are asked for:
        // only "one" is left, hasMore is false, and this second page lands at index 1 of pages.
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
        // Types 102 and 105 are asked for; this conversation holds no 105 message, so only the 102
        // one can come back.
        filter.addMsgType(102);
        filter.addMsgType(105);
        final List<MessageResult> pages = new ArrayList<>();
        // A null anchor with a count of 20 covers every message in this conversation.
        facade.listMessageByFilter("0_U#3#3003#0#3001", filter, null, 20, FetchType.FetchTypeNew, null, collect(pages));
        Gateway.waitFor(() -> !pages.isEmpty() || !errors.isEmpty());
        assertEquals(Collections.emptyList(), errors);
        assertEquals(1, pages.get(0).getData().size());
        assertEquals("http://127.0.0.1/p.jpg", pages.get(0).getData().get(0).getOriginalData().get("url"));
    }

    /**
     * Updates set the named fields of the stored message (a read mark, a tag), as a new facade reads them back; a
     * tag's delete removes just the messages that carry it.
     */
    @Test
    public void updatesAreKeptAndATagsDeleteRemovesItsMessages() throws Exception {
        MessageServiceFacade facade = new MessageServiceFacade("3001", "im_bc");
        // Both texts are stored in one call and returned in the order given.
        List<Message> sent = send(facade, "0_U#3#3004#0#3001", "first", "second");
        final List<List<Message>> read = new ArrayList<>();
        // The read mark and the tag update are started together; the wait below needs both
        // answers, or an error.
        facade.setMessageReaded(Collections.singletonList(sent.get(0)), null, collect(read));
        MessageUpdateData tagged = new MessageUpdateData();
        tagged.setCode(sent.get(1).getCode());
        tagged.setConversationCode("0_U#3#3004#0#3001");
        // Only the second message is tagged, found by its code and conversation code.
        tagged.setUpdateValue("tag", "Goods");
        final List<List<MessageUpdateData>> updated = new ArrayList<>();
        facade.updateMessage(Collections.singletonList(tagged), null, collect(updated));
        Gateway.waitFor(() -> (!read.isEmpty() && !updated.isEmpty()) || !errors.isEmpty());
        assertEquals(Collections.emptyList(), errors);

        // Read back by a new facade, oldest first: selfState is 1 for the message marked read and
        // 0 for the untouched one.
        List<Message> stored = list(new MessageServiceFacade("3001", "im_bc"), "0_U#3#3004#0#3001");
        assertEquals(1, stored.get(0).getSelfState());
        assertEquals(0, stored.get(1).getSelfState());
        assertEquals("Goods", stored.get(1).getTag());

        TagInfo goods = new TagInfo();
        goods.setTag("Goods");
        goods.setConversationCode("0_U#3#3004#0#3001");
        final List<Map<TagInfo, Boolean>> deleted = new ArrayList<>();
        // Deleting by the tag "Goods" in this conversation removes the tagged second message and
        // leaves "first" as the only one.
        facade.deleteMessageByTags(Collections.singletonList(goods), null, collect(deleted));
        Gateway.waitFor(() -> !deleted.isEmpty() || !errors.isEmpty());
        stored = list(facade, "0_U#3#3004#0#3001");
        assertEquals(1, stored.size());
        assertEquals("first", stored.get(0).getSummary());
    }

    /**
     * The search finds a text by a part of it, whatever its case, and takes the keyword as it is (no wildcards);
     * it keeps to the asked conversations and no longer finds a revoked text.
     */
    @Test
    public void theSearchFindsTextsByTheKeywordAsWritten() throws Exception {
        MessageServiceFacade facade = new MessageServiceFacade("3001", "im_bc");
        // Three texts are sent, and the third, "Hello World", is revoked before any search.
        List<Message> sent = send(facade, "0_U#3#3005#0#3001", "50% off today", "500 off", "Hello World");
        final List<Map<MsgCode, Boolean>> revoked = new ArrayList<>();
        facade.revokeMessage(Collections.singletonList(sent.get(2)), null, collect(revoked));
        Gateway.waitFor(() -> !revoked.isEmpty() || !errors.isEmpty());

        // "0% OFF" matches "50% off today" regardless of case; if the percent sign acted as a
        // wildcard, "500 off" would match as well, so a single hit shows the keyword is taken as
        // written.
        assertEquals(Collections.singletonList("50% off today"), search(facade, "0% OFF", null));
        // "hello" would match "Hello World" by case, so an empty result shows the revoked text has
        // left the search.
        assertEquals(Collections.emptyList(), search(facade, "hello", null));
        // The texts containing "off" belong to another conversation, so limiting the search to
        // this one code must find nothing.
        assertEquals(Collections.emptyList(), search(facade, "off", Collections.singletonList("0_U#3#3004#0#3001")));
        assertEquals(Collections.emptyList(), errors);
    }

    /**
     * Builds one type-101 model per text, with the text as both data and summary, and sends them
     * all in one call; if an error ended the wait, sent is empty and get(0) throws.
     */
    private List<Message> send(MessageServiceFacade facade, String ccode, String... texts) throws Exception {
        List<SendMessageModel> models = new ArrayList<>();
        for (String text : texts) {
            Map<String, Object> data = new HashMap<>();
            data.put("text", text);
            models.add(new SendMessageModel(ccode, 101, data, text, null, null, null));
        }
        final List<List<Message>> sent = new ArrayList<>();
        facade.sendMessages(models, null, collect(sent));
        Gateway.waitFor(() -> !sent.isEmpty() || !errors.isEmpty());
        return sent.get(0);
    }

    /**
     * Returns one page of up to 20 messages from the latest, ordered oldest first as the first
     * test shows.
     */
    private List<Message> list(MessageServiceFacade facade, String ccode) throws Exception {
        final List<MessageResult> pages = new ArrayList<>();
        facade.listMessageByConversationCode(ccode, null, 20, FetchType.FetchTypeOld, null, collect(pages));
        Gateway.waitFor(() -> !pages.isEmpty() || !errors.isEmpty());
        return pages.get(0).getData();
    }

    /**
     * With null ccodes the search is not limited to any conversation, which the first search
     * assertion relies on.
     */
    private List<String> search(MessageServiceFacade facade, String keyword, List<String> ccodes) throws Exception {
        SearchMessageRule rule = new SearchMessageRule();
        rule.setTextKeyword(keyword);
        rule.setCcodes(ccodes);
        final List<SearchMessageResult> results = new ArrayList<>();
        facade.searchMessage(rule, null, collect(results));
        Gateway.waitFor(() -> !results.isEmpty() || !errors.isEmpty());
        List<String> texts = new ArrayList<>();
        // Collects each hit's search text in the order the results give them.
        for (SearchResultItem<SearchMessage> item : results.get(0).getData()) {
            texts.add(item.getData().getSearchText());
        }
        return texts;
    }

    /** Who has read a message is the server's to tell: the local store refuses through the callback. */
    @Test
    public void readReceiptsAreRefusedThroughTheCallback() {
        MessageServiceFacade facade = new MessageServiceFacade("3001", "im_bc");
        MsgCode code = new MsgCode("m1", "c1");
        // These calls are not waited on: the assertion right after them needs both refusals to
        // have arrived before the calls return.
        facade.listMessageReceiverBrief("0_U#3#3002#0#3001", Collections.singletonList(code), null, null, collect(new ArrayList<MessageReceiverBrief>()));
        facade.listMessageReceiverDetail("0_U#3#3002#0#3001", code, null, null, collect(new ArrayList<MessageReceiverDetail>()));
        assertEquals(Arrays.asList("-1 listMessageReceiverBrief is not served by the local message store",
                "-1 listMessageReceiverDetail is not served by the local message store"), errors);
    }

    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> errors = new ArrayList<>();

    /**
     * onData adds to the given list, onError adds "errorCode errorMsg" to errors, and onComplete
     * is ignored.
     */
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
