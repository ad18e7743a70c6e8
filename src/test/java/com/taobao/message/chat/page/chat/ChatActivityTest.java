package com.taobao.message.chat.page.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taobao.message.MessageSdkSetup;
import com.taobao.sns.StartScreen;
import com.telnenor.unwmsgsdk.UNWMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * The chat link opens the chat page; with nobody signed in the page neither parses the link nor
     * builds its container, and it stays open for the sign-in instead of closing.
     */
    @Test
    public void chatLinkOpensThePageThatWaitsForSignIn() throws Exception {
        MessageSdkSetup.inject();
        Activity shown = StartScreen.run(chatLink());

        assertEquals(ChatActivity.class, shown.getClass());
        assertNull(((ChatActivity) shown).getDynamicContainer());
        assertFalse(shown.isFinishing());
    }

    /** Signed in and started (the SDK on the native engine's stand-in), the chat link builds the page's container. */
    @Test
    public void signedInChatLinkBuildsTheChatContainer() throws Exception {
        MessageSdkSetup.start(5100);

        Activity shown = StartScreen.run(chatLink());

        assertNotNull(((ChatActivity) shown).getDynamicContainer());
        assertFalse(shown.isFinishing());
    }

    private static Intent chatLink() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UNWMsg.HOST + "?targetId=5001&targetType=3&bizType=11001"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0)
                .getComponentInfo().getComponentName());
        return intent;
    }
}
