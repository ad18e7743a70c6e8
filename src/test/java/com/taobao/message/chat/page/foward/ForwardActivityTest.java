package com.taobao.message.chat.page.foward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.taobao.etao.R;
import com.taobao.login4android.Login;
import com.taobao.message.MessageSdkSetup;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.telnenor.unwmsgsdk.UNWMsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForwardActivityTest {

    /** The message SDK takes its set-up once a process; each test starts it afresh. */
    @Before
    public void freshProcess() throws Exception {
        StartScreen.freshProcess();
    }

    /**
     * A chat message's "forward" (ForwardMenuPlugin: the forward link with the message's code and chat) opens the
     * page that lists the recent chats to forward to, under its title in the action bar and its search box; an account
     * with no chat yet gets the page's empty view with its text.
     */
    @Test
    public void withNoRecentChatThePageShowsItsEmptyView() throws Exception {
        MessageSdkSetup.start(4901L); // the SDK's start for an account with no chat yet
        Activity shown = StartScreen.run(forwardLink(4901L, "0_U#3#4902#0#4901"));
        assertEquals(ForwardActivity.class, shown.getClass());
        View empty = shown.findViewById(R.id.atj);
        Gateway.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        StartScreen.settle();
        View screen = shown.getWindow().getDecorView();
        assertShown(StartScreen.textView(screen, "选择一个聊天"));
        EditText search = shown.findViewById(R.id.x);
        assertEquals("搜索", search.getHint().toString());
        assertShown(search);
        assertShown(StartScreen.textView(empty, "暂无最近聊天"));
        assertFalse(shown.findViewById(R.id.a9c).isShown()); // the loading mask is gone
    }

    /**
     * A shop's chat, kept on the device once the user contacted the shop (under the shop's nick, its name), shows
     * in the forward page's recent chats, under their heading; the empty text does not show.
     */
    @Test
    public void aShopsChatShowsInTheRecentChats() throws Exception {
        UNWMsg im = MessageSdkSetup.startImSignedIn();
        HashMap<String, String> info = new HashMap<>();
        info.put("shopNick", "shop7");
        im.gotoIm(info); // "contact the shop": its chat page
        StartScreen.settle();
        StartScreen.run(StartScreen.nextStarted());

        Activity shown = StartScreen.run(forwardLink(Long.parseLong(Login.getUserId()), "3#cntaobaoshop7#11001#U"));
        assertEquals(ForwardActivity.class, shown.getClass());
        View screen = shown.getWindow().getDecorView();
        Gateway.waitFor(() -> StartScreen.shownTexts(screen).contains("cntaobaoshop7"));
        StartScreen.settle();
        List<String> texts = StartScreen.shownTexts(screen);
        assertTrue(texts.toString(), texts.contains("最近联系人") && texts.contains("cntaobaoshop7"));
        assertFalse(texts.contains("暂无最近聊天"));
        assertFalse(shown.findViewById(R.id.a9c).isShown());
    }

    /** The forward link as a chat message's forward sends it: the message's code, its chat and the account. */
    private static Intent forwardLink(long owner, String ccode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.taobao.com/go/forwardingSend.htm"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("controllerType", 0).putExtra("ccode", ccode)
                .putExtra("com.taobao.tao.msgcenter.activity.AmpMsgListActivity.forwardingDataObject",
                        new ArrayList<>(Collections.singletonList(new MsgCode("m-1", "c-1"))))
                .putExtra("forwardingDataIdentifierType", "im_bc").putExtra("ownerID", owner)
                .putExtra("userType", 3);
        intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0)
                .getComponentInfo().getComponentName());
        return intent;
    }

    private static void assertShown(View view) {
        assertNotNull(view);
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }
}
