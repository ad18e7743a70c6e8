package com.taobao.message.chat.page.foward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.ConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.impl.MessageServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ForwardActivityTest {

    /**
     * A chat message's "forward" (ForwardMenuPlugin: the forward link with the message's code and chat) opens the
     * page that lists the recent chats to forward to, under its title in the action bar and its search box; an account
     * with no chat yet gets the page's empty view with its text.
     */
    @Test
    public void withNoRecentChatThePageShowsItsEmptyView() throws Exception {
        MessageSdkSetup.signIn(4901L);
        String identifier = TaoIdentifierProvider.getIdentifier("4901");
        for (String channel : new String[]{"im_bc", "im_cc"}) {
            // the channels' data services as their initialisers register them; their message and conversation
            // parts stand on the local store
            MessageServiceFacade messages = new MessageServiceFacade(identifier, channel);
            ConversationServiceFacade conversations = new ConversationServiceFacade(identifier, channel);
            messages.init();
            conversations.init();
            GlobalContainer.getInstance().register(IDataSDKServiceFacade.class, identifier, channel, (IDataSDKServiceFacade) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{IDataSDKServiceFacade.class},
                    (proxy, method, args) -> method.getName().equals("getMessageService") ? messages
                            : method.getName().equals("getConversationService") ? conversations : null));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.taobao.com/go/forwardingSend.htm"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("controllerType", 0).putExtra("ccode", "0_U#3#4902#0#4901")
                .putExtra("com.taobao.tao.msgcenter.activity.AmpMsgListActivity.forwardingDataObject",
                        new ArrayList<>(Collections.singletonList(new MsgCode("m-1", "c-1"))))
                .putExtra("forwardingDataIdentifierType", "im_bc").putExtra("ownerID", 4901L).putExtra("userType", 3);
        intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0)
                .getComponentInfo().getComponentName());

        Activity shown = StartScreen.run(intent);
        assertEquals(ForwardActivity.class, shown.getClass());
        View empty = shown.findViewById(R.id.atj);
        Gateway.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        StartScreen.settle();
        View screen = shown.getWindow().getDecorView();
        assertShown(textView(screen, "选择一个聊天"));
        EditText search = shown.findViewById(R.id.x);
        assertEquals("搜索", search.getHint().toString());
        assertShown(search);
        assertShown(textView(empty, "暂无最近聊天"));
        assertFalse(shown.findViewById(R.id.a9c).isShown()); // the loading mask is gone
    }

    private static void assertShown(View view) {
        assertNotNull(view);
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }

    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
