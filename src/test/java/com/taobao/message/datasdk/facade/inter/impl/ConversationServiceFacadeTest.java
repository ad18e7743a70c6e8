/*
 * Checks that conversations opened through one ConversationServiceFacade of account 4001 are read
 * back by fresh facades of that account, first newest-first and then with a pinned one ahead. open
 * asks for one conversation by identifier and returns its code, and listAll lists every
 * conversation as codes. Both go through collect, which appends data, or an "errorCode errorMsg"
 * string, to the shared results list. Both clear that list first, so each reads only its own
 * answer.
 */
package com.taobao.message.datasdk.facade.inter.impl;

import static org.junit.Assert.assertEquals;

import com.taobao.message.MessageSdkSetup;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Conversations on the local store: opened ones are kept, and a pinned one leads the list, newest after it. */
@RunWith(RobolectricTestRunner.class)
public class ConversationServiceFacadeTest {

    /**
     * Holds data and error strings together, so the casts in open and listAll throw
     * ClassCastException if an error arrived in place of a list.
     */
    private final List<Object> results = new ArrayList<>();

    @Test
    public void storedConversationsAreListedPinnedFirstThenNewest() throws Exception {
        MessageSdkSetup.signIn(4001L);
        ConversationServiceFacade facade = new ConversationServiceFacade("4001", "im_bc");
        // Each facade is initialised before its first call, and the readers below are too.
        facade.init();
        String older = open(facade, "5001");
        // The short sleep keeps the two opens apart in time, so their newest-first order is
        // defined.
        Thread.sleep(5);
        String newer = open(facade, "5002");

        // a new facade of the account reads them back from the store, newest first
        ConversationServiceFacade reader = new ConversationServiceFacade("4001", "im_bc");
        reader.init();
        assertEquals(Arrays.asList(newer, older), listAll(reader));

        // pinning the older one puts it first
        facade.modifyConversationPosition(older, 1, collect());
        // listAll cleared results, so a TRUE here can only come from the position change.
        Gateway.waitFor(() -> results.contains(Boolean.TRUE));
        // A new reader, not the writing facade, shows the pin was stored and not just held in
        // memory.
        reader = new ConversationServiceFacade("4001", "im_bc");
        reader.init();
        assertEquals(Arrays.asList(older, newer), listAll(reader));
    }

    private String open(ConversationServiceFacade facade, String targetId) throws Exception {
        results.clear();
        // Only one identifier is asked for, so the first conversation of the answer is the one
        // opened.
        facade.listConversationByIdentifiers(Arrays.asList(new ConversationIdentifier(Target.obtain("3", targetId), "11001", "U")),
                null, collect());
        Gateway.waitFor(() -> !results.isEmpty());
        return ((List<Conversation>) results.get(0)).get(0).getConversationCode();
    }

    private List<String> listAll(ConversationServiceFacade facade) throws Exception {
        results.clear();
        facade.listAllConversation(null, collect());
        Gateway.waitFor(() -> !results.isEmpty());
        List<String> codes = new ArrayList<>();
        for (Conversation conversation : (List<Conversation>) results.get(0)) {
            codes.add(conversation.getConversationCode());
        }
        // Cleared again so the next wait in the test does not stop on this list.
        results.clear();
        return codes;
    }

    private <T> DataCallback<T> collect() {
        return new DataCallback<T>() {
            @Override
            public void onData(T data) {
                results.add(data);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorData) {
                results.add(errorCode + " " + errorMsg);
            }
        };
    }
}
