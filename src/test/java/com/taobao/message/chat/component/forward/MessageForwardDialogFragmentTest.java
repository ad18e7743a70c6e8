/*
 * Sends a message through a MessageServiceFacade backed by the local store, then shows
 * MessageForwardDialogFragment with the chosen chats and clicks its view R.id.a99. A dynamic proxy
 * registered in GlobalContainer under the user's identifier and channel im_bc hands those facades
 * to the dialog. Every asynchronous answer lands in the shared results list through collect(), and
 * the tests clear that list and poll it with Gateway.waitFor. The first test checks that the
 * target chat then exists and holds the forwarded message. The second checks that two entries for
 * the same chat still let the host activity finish.
 */
package com.taobao.message.chat.component.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taobao.etao.R;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.ConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.MessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessageForwardDialogFragmentTest {

    /**
     * Every callback built by collect() writes here; data and error strings share the list, so a
     * cast on an error entry fails the test.
     */
    private final List<Object> results = new ArrayList<>();

    /** The forward dialog names the chosen chat and the message; "send" stores the message in that chat. */
    @Test
    public void sendingForwardsTheMessageIntoTheChosenChat() throws Exception {
        MessageSdkSetup.signIn(4501L);
        // The identifier built from the user id keys both the facades and the container
        // registration below.
        String identifier = TaoIdentifierProvider.getIdentifier("4501");
        // the im_bc channel's data service, as BCNewChannelInitialize registers it on a signed-in start; its group and
        // profile parts are native, so its message and conversation parts (on the local store) stand here
        MessageServiceFacade messages = new MessageServiceFacade(identifier, "im_bc");
        ConversationServiceFacade conversations = new ConversationServiceFacade(identifier, "im_bc");
        // Both facades are initialised before they are registered, so the dialog only receives
        // initialised services.
        messages.init();
        conversations.init();
        // The proxy answers getMessageService and getConversationService; every other method of
        // IDataSDKServiceFacade returns null.
        GlobalContainer.getInstance().register(IDataSDKServiceFacade.class, identifier, "im_bc", (IDataSDKServiceFacade) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IDataSDKServiceFacade.class},
                (proxy, method, args) -> method.getName().equals("getMessageService") ? messages
                        : method.getName().equals("getConversationService") ? conversations : null));
        Map<String, Object> text = new HashMap<>();
        text.put("text", "see you at 6");
        messages.sendMessages(Collections.singletonList(new SendMessageModel("0_U#3#4502#0#4501", 101, text, "see you at 6", null, null, null)),
                null, collect());
        // The send is asynchronous; onData delivers a list whose first element is the Message that
        // the dialog forwards.
        Gateway.waitFor(() -> !results.isEmpty());
        Message message = ((List<Message>) results.get(0)).get(0);

        ForwardingData to = new ForwardingData();
        to.setName("Shop 4503");
        // The target is given only as a ConversationIdentifier with no conversation code, so after
        // sending the chat is looked up by that identifier.
        ConversationIdentifier target = new ConversationIdentifier(Target.obtain("3", "4503"), "11001", "U");
        to.setConversationIdentifier(target);
        ArrayList<ForwardingData> list = new ArrayList<>(Collections.singletonList(to));
        // A bare FragmentActivity is fully set up to host the dialog, so show can commit the
        // fragment.
        FragmentActivity forwardPage = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageForwardDialogFragment dialog = MessageForwardDialogFragment.newInstance(list, message, "im_bc");
        dialog.show(forwardPage.getSupportFragmentManager(), "MessageForwardDialogFragment");
        // show commits asynchronously, so the dialog's view is polled before its text views are
        // read.
        Gateway.waitFor(() -> dialog.getView() != null);
        assertEquals("Shop 4503", ((TextView) dialog.getView().findViewById(R.id.a98)).getText().toString());
        assertEquals("see you at 6", ((TextView) dialog.getView().findViewById(R.id.a96)).getText().toString());

        // The click starts the forward; clearing results afterwards keeps the send's own answer
        // out of the lookups below.
        dialog.getView().findViewById(R.id.a99).performClick();
        results.clear();
        // The conversation query is sent only while no answer is pending, and the wait ends once
        // the first answer is a non-empty list.
        Gateway.waitFor(() -> {
            if (results.isEmpty()) {
                conversations.listConversationByIdentifiers(Collections.singletonList(target), null, collect());
            }
            return !results.isEmpty() && !(results.get(0) instanceof List && ((List<?>) results.get(0)).isEmpty());
        });
        // The code of the conversation found is used to list the messages stored in it.
        String ccode = ((List<com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation>) results.get(0)).get(0).getConversationCode();
        results.clear();
        // Each poll clears results and queries again, oldest first with a limit of 10, until a
        // MessageResult with data comes back.
        Gateway.waitFor(() -> {
            results.clear();
            messages.listMessageByConversationCode(ccode, null, 10, FetchType.FetchTypeOld, null, collect());
            return !results.isEmpty() && results.get(0) instanceof MessageResult && !((MessageResult) results.get(0)).getData().isEmpty();
        });
        List<Message> stored = ((MessageResult) results.get(0)).getData();
        // Exactly one message is stored in the target chat, and its summary equals the sent text.
        assertEquals(1, stored.size());
        assertEquals("see you at 6", stored.get(0).getSummary());
    }

    /** The same chat chosen twice is sent to once; its result completes the round and closes the page. */
    @Test
    public void sendingToTheSameChatChosenTwiceClosesThePage() throws Exception {
        MessageSdkSetup.signIn(4511L);
        String identifier = TaoIdentifierProvider.getIdentifier("4511");
        MessageServiceFacade messages = new MessageServiceFacade(identifier, "im_bc");
        ConversationServiceFacade conversations = new ConversationServiceFacade(identifier, "im_bc");
        messages.init();
        conversations.init();
        GlobalContainer.getInstance().register(IDataSDKServiceFacade.class, identifier, "im_bc", (IDataSDKServiceFacade) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IDataSDKServiceFacade.class},
                (proxy, method, args) -> method.getName().equals("getMessageService") ? messages
                        : method.getName().equals("getConversationService") ? conversations : null));
        Map<String, Object> text = new HashMap<>();
        text.put("text", "on my way");
        messages.sendMessages(Collections.singletonList(new SendMessageModel("0_U#3#4512#0#4511", 101, text, "on my way", null, null, null)),
                null, collect());
        Gateway.waitFor(() -> !results.isEmpty());
        Message message = ((List<Message>) results.get(0)).get(0);

        ArrayList<ForwardingData> list = new ArrayList<>();
        // Two entries with the same name, conversation code and identifier represent choosing the
        // same chat twice.
        for (int i = 0; i < 2; i++) {
            ForwardingData to = new ForwardingData();
            to.setName("Shop 4513");
            to.setConversationCode("0_U#3#4513#0#4511");
            to.setConversationIdentifier(new ConversationIdentifier(Target.obtain("3", "4513"), "11001", "U"));
            list.add(to);
        }
        FragmentActivity forwardPage = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageForwardDialogFragment dialog = MessageForwardDialogFragment.newInstance(list, message, "im_bc");
        dialog.show(forwardPage.getSupportFragmentManager(), "MessageForwardDialogFragment");
        Gateway.waitFor(() -> dialog.getView() != null);

        dialog.getView().findViewById(R.id.a99).performClick();
        // The host activity is expected to finish once the send round completes; it is polled
        // because the send is asynchronous.
        Gateway.waitFor(forwardPage::isFinishing);
        assertTrue(forwardPage.isFinishing());
    }

    /**
     * Builds a callback that appends each onData value, or errorCode, a space and errorMsg on
     * error, to results; onComplete adds nothing.
     */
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
                // An error becomes a String entry, so later checks such as instanceof
                // MessageResult reject it.
                results.add(errorCode + " " + errorMsg);
            }
        };
    }
}
