/*
 * Checks that AllConversationViewMapConfigNode still signals completion to its Subscriber when the
 * one conversation it gets leaves nothing to compose. The node is built with an IdentifierSupport
 * answering "4001" with an empty type and a list holding only "im_bc", while the conversation's
 * channel type is "other" and it has no view map. The flag is read right after handle returns, so
 * completion must arrive synchronously.
 */
package com.taobao.message.datasdk.facade.inter.impl.all;

import static org.junit.Assert.assertTrue;

import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The all-conversations list composes view maps by type and always completes. */
@RunWith(RobolectricTestRunner.class)
public class AllConversationViewMapConfigNodeTest {

    @Test
    public void listCompletesWhenNoTypeIsLeftToCompose() {
        // a conversation without view map of a type that is not supported: nothing to compose
        Conversation conversation = new Conversation();
        conversation.setConversationCode("c1");
        conversation.setChannelType("other");
        IdentifierSupport support = new IdentifierSupport() {
            @Override
            public String getIdentifier() {
                return "4001";
            }

            @Override
            public String getType() {
                return "";
            }
        };
        // A one-element array lets the anonymous subscriber set the flag.
        final boolean[] completed = {false};
        new AllConversationViewMapConfigNode(support, Collections.singletonList("im_bc")).handle(Arrays.asList(conversation), null,
                new Subscriber<List<Conversation>>() {
                    @Override
                    public void onCompleted() {
                        completed[0] = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<Conversation> conversations) {
                    }
                });
        // onNext and onError record nothing; only onCompleted is checked.
        assertTrue(completed[0]);
    }
}
