/*
 * Opens ChatTextDetailActivity the way a link does: an ACTION_VIEW intent on the chat_text_detail
 * URL, resolved to a component in this package, with the text, identifier and biz type as extras.
 * One test runs it through StartScreen and checks the fragment in asy and the text in asz, and
 * that a missing text closes the page. The other test recreates the activity and counts the
 * fragments that remain.
 */
package com.taobao.message.chat.message.text.textdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taobao.etao.R;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The full-screen text of a chat message, opened by a double tap on the message (its link with the text). */
@RunWith(RobolectricTestRunner.class)
public class ChatTextDetailActivityTest {

    @Test
    public void showsTheMessageTextAndClosesWithoutOne() throws Exception {
        Activity shown = StartScreen.run(detail("see you at five"));
        assertTrue(shown instanceof ChatTextDetailActivity);
        assertFalse(shown.isFinishing());
        assertTrue(((FragmentActivity) shown).getSupportFragmentManager().findFragmentById(R.id.asy) instanceof ChatTextDetailFragment);
        assertEquals("see you at five", ((TextView) shown.findViewById(R.id.asz)).getText().toString());

        // A null text extra makes the page finish straight away.
        assertTrue(StartScreen.run(detail(null)).isFinishing());
    }

    /** Turned (the screen made again, its fragment restored): still one text shown, not two stacked. */
    @Test
    public void aTurnedScreenShowsTheTextOnce() throws Exception {
        // recreate rebuilds the activity from its saved state. Exactly one fragment afterwards
        // means the restored fragment was not joined by a second, new one.
        FragmentActivity turned = Robolectric.buildActivity(ChatTextDetailActivity.class, detail("see you at five")).setup().recreate().get();
        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());
    }

    private static Intent detail(String text) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://tb.cn/n/im/chat_text_detail.html"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("key_text_detail_content", text).putExtra("key_identifier", "3001").putExtra("key_biz_type", "im_bc");
        // resolveActivity finds the activity in this package that handles the link, and setting
        // that component makes the intent explicit.
        return intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0)
                .getComponentInfo().getComponentName());
    }
}
