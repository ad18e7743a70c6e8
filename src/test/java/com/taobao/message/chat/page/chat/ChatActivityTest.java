package com.taobao.message.chat.page.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.chat.component.chatinput.view.icon.IToolView;
import com.taobao.message.chat.component.chatinput.view.icon.ToolButton;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.telnenor.unwmsgsdk.UNWMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * The chat link opens the chat page; with nobody signed in the page neither parses the link nor
     * builds its container, and it stays open for the sign-in instead of closing.
     */
    @Test
    public void chatLinkOpensThePageThatWaitsForSignIn() throws Exception {
        MessageSdkSetup.inject();
        TaoIdentifierProvider.setIdentifier(null, null); // nobody: an earlier test's sign-in is the shared identifier
        Activity shown = StartScreen.run(chatLink());

        assertEquals(ChatActivity.class, shown.getClass());
        assertNull(((ChatActivity) shown).getDynamicContainer());
        assertFalse(shown.isFinishing());
    }

    /**
     * Signed in (the SDK started on the native engine's stand-in), a text typed on the chat page and sent with the
     * input's send button goes to the SDK and shows in the message flow; the input is emptied.
     */
    @Test
    public void aSentTextShowsInTheMessageFlow() throws Exception {
        MessageSdkSetup.start(5100);
        Activity chat = StartScreen.run(chatLink());
        // the page's layers are built once its layout answers come back, which takes longer on a busy machine
        Gateway.waitFor(() -> chat.findViewById(R.id.au1) != null);
        EditText input = chat.findViewById(R.id.au1);
        input.setText("hello shop");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the input takes no click within half a second of the last

        StartScreen.find(chat.findViewById(R.id.au3), ToolButton.class).performClick();
        StartScreen.settle();

        assertEquals(0, input.length());
        assertEquals(1, StartScreen.find(chat.getWindow().getDecorView(), RecyclerView.class).getAdapter().getItemCount());
    }

    /**
     * The input's voice tool swaps the field for the hold-to-talk button; pressing it shows the recording overlay
     * over the chat.
     */
    @Test
    public void pressingTheVoiceButtonShowsTheRecordingOverlay() throws Exception {
        MessageSdkSetup.start(5100);
        Activity chat = StartScreen.run(chatLink());
        Gateway.waitFor(() -> chat.findViewById(R.id.au1) != null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        tool(chat.getWindow().getDecorView(), "voice").performClick();
        StartScreen.settle();

        long now = SystemClock.uptimeMillis();
        chat.findViewById(R.id.au5).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        StartScreen.settle();

        View overlay = chat.findViewById(R.id.c9l);
        assertTrue(overlay != null && overlay.isShown());
    }

    private static View tool(View view, String actionName) {
        if (view instanceof IToolView && actionName.equals(((IToolView) view).getActionName())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tool(((ViewGroup) view).getChildAt(i), actionName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent chatLink() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UNWMsg.HOST + "?targetId=5001&targetType=3&bizType=11001"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0)
                .getComponentInfo().getComponentName());
        return intent;
    }
}
