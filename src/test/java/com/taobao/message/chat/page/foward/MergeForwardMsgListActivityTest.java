package com.taobao.message.chat.page.foward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.AccountProvider;
import com.taobao.message.chat.component.mergeforward.MergeForward;
import com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.text.TextMessageView;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.MessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.ui.launcher.init.UIInitializer;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MergeForwardMsgListActivityTest {

    /**
     * Tapping a merged-forward card in a chat (MergeForwardMsgClickFeature: the chat's param and the card's message)
     * opens the list of the messages it carries, read from the card's data in their order, each with its sender's
     * name and its text in the flow's text view; the senders' profiles (a native part here) fail and the list is built
     * without them.
     */
    @Test
    public void theCardsMessagesAreListedInTheirOrder() throws Exception {
        Activity shown = openTheCard(CARD_DATA);
        assertEquals(MergeForwardMsgListActivity.class, shown.getClass());

        View root = shown.getWindow().getDecorView();
        Gateway.waitFor(() -> StartScreen.find(root, RecyclerView.class) != null
                && StartScreen.find(root, RecyclerView.class).getAdapter() != null
                && StartScreen.find(root, RecyclerView.class).getAdapter().getItemCount() > 0);
        RecyclerView list = StartScreen.find(root, RecyclerView.class);
        assertEquals(2, list.getAdapter().getItemCount());
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            // a text message is drawn by the flow's text view (mounted with the flow's props), not the degrade view
            RecyclerView.ViewHolder inner = ((BaseMessageViewHolder<?>) holder).getInnerContentVH();
            assertTrue(String.valueOf(inner), inner instanceof TextMessageView.TextViewHolder);
            assertEquals(i == 0 ? "parcel sent" : "thanks", ((TextMessageView.TextViewHolder) inner).textView.getText().toString());
            texts(holder.itemView, texts);
        }
        // each row names its sender as the card's data gives it, in the card's order
        assertTrue(texts.toString(), texts.indexOf("|Shop|") >= 0 && texts.indexOf("|Me|") > texts.indexOf("|Shop|"));
    }

    /**
     * The page's header, in its action bar, shows the card's title (which the page puts in its param as msgListTitle)
     * beside its back control; a tap on the back closes the page.
     */
    @Test
    public void theHeaderShowsTheCardsTitleAndItsBackClosesThePage() throws Exception {
        AppCompatActivity shown = (AppCompatActivity) openTheCard(CARD_DATA);
        View header = shown.findViewById(R.id.b8j);
        assertSame(header, shown.getSupportActionBar().getCustomView());
        Gateway.waitFor(() -> StartScreen.shownTexts(header).contains("Chat with Shop"));
        List<String> texts = StartScreen.shownTexts(header);
        assertTrue(texts.toString(), texts.contains("‹") && texts.contains("Chat with Shop"));

        shown.findViewById(R.id.ami).performClick();
        StartScreen.settle();
        assertTrue(shown.isFinishing());
    }

    /** A card whose data carries no message list opens its page with an empty list. */
    @Test
    public void aCardWithoutMessagesOpensAnEmptyList() throws Exception {
        Activity shown = openTheCard("{}");
        assertEquals(MergeForwardMsgListActivity.class, shown.getClass());
        View root = shown.getWindow().getDecorView();
        Gateway.waitFor(() -> StartScreen.find(root, RecyclerView.class) != null
                && StartScreen.find(root, RecyclerView.class).getAdapter() != null);
        assertEquals(0, StartScreen.find(root, RecyclerView.class).getAdapter().getItemCount());
    }

    private static final String CARD_DATA = "{\"data\":[{\"subType\":101,\"messageId\":\"m1\",\"senderId\":\"5102\",\"from\":\"cntaobaoshop5102\",\"content\":\"parcel sent\",\"displayName\":\"Shop\",\"msgTimeMills\":1700000000000},"
            + "{\"subType\":101,\"messageId\":\"m2\",\"senderId\":\"5101\",\"from\":\"cntaobaobuyer5101\",\"content\":\"thanks\",\"displayName\":\"Me\",\"msgTimeMills\":1700000060000}]}";

    /** A chat's merged-forward card tapped (MergeForwardMsgClickFeature: the chat's param and the card's message). */
    private Activity openTheCard(String cardData) throws Exception {
        AccountProvider account = MessageSdkSetup.signIn(5101L);
        String identifier = TaoIdentifierProvider.getIdentifier("5101");
        // the SDK's init keeps the account under its identifier too (SdkInitManager)
        AccountContainer.getInstance().putAccount(identifier, account);
        UIInitializer.initialize(identifier);
        MessageServiceFacade messages = new MessageServiceFacade(identifier, "im_bc");
        messages.init();
        IProfileServiceFacade profiles = (IProfileServiceFacade) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IProfileServiceFacade.class}, (proxy, method, args) -> {
                    ((DataCallback<?>) args[2]).onError("-1", "profile part is native", null);
                    return null;
                });
        GlobalContainer.getInstance().register(IDataSDKServiceFacade.class, identifier, "im_bc", (IDataSDKServiceFacade) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IDataSDKServiceFacade.class},
                (proxy, method, args) -> method.getName().equals("getMessageService") ? messages
                        : method.getName().equals("getProfileService") ? profiles : null));

        Message merged = new Message();
        Map<String, Object> data = new HashMap<>();
        data.put("internal", cardData);
        merged.setOriginalData(data);
        MergeForward content = new MergeForward();
        content.title = "Chat with Shop";
        content.contentList = Arrays.asList("Shop: parcel sent", "Me: thanks");
        MessageVO<MergeForward> vo = new MessageVO<>();
        vo.originMessage = merged;
        vo.content = content;
        Conversation conversation = new Conversation();
        conversation.setConversationCode("0_U#3#5102#0#5101");
        conversation.setConversationIdentifier(new ConversationIdentifier(Target.obtain("3", "5102"), "11001", "U"));
        Bundle param = new Bundle();
        param.putString("userId", "5101");
        param.putString("datasourceType", "im_bc");
        param.putInt("bizType", 11001);
        param.putString("entityType", "U");
        param.putSerializable("target", Target.obtain("3", "5102"));
        param.putSerializable("conversation", conversation);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        MergeForwardMsgListActivity.start(chat, param, vo);
        return StartScreen.run(shadowOf(chat).getNextStartedActivity());
    }

    private static void texts(View view, StringBuilder into) {
        if (view instanceof TextView) {
            into.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
