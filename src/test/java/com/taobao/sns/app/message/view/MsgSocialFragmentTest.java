/*
 * One test runs the social message fragment in two bare FragmentActivity hosts. With the shell's
 * answers it waits for the message texts; after the gateway switches to failing answers, it waits
 * for the network error text in a new host. texts() flattens the visible text into one string so
 * that substring checks can find it. Logout happens in finally, so later tests start logged out.
 */
package com.taobao.sns.app.message.view;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;

import com.taobao.etao.EtaoInit;
import com.taobao.login4android.Login;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The community-interaction message tab (msg_type "sqhd") lists the messages that mtop.etao.user.message.list
 * answers (the shell's answers of RouterScreensTest); a failed first page shows the network error instead.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgSocialFragmentTest {

    @Test
    public void listsTheMessagesOrShowsTheNetworkError() throws Exception {
        // try-with-resources closes the gateway even when a wait or an assertion fails.
        try (Gateway gateway = Gateway.serve("sns-shell")) {
            LaunchActivity.setReadPrivacy();
            EtaoInit.execInit(RuntimeEnvironment.getApplication());
            Login.login(false);
            StartScreen.settle();
            View shown = host();
            // texts() ends each TextView's text with a bar, so this match has to end exactly where
            // a TextView's text ends.
            Gateway.waitFor(() -> texts(shown).contains("Your rebate of 3.20 is in|"));
            assertTrue(texts(shown), texts(shown).contains("Rebate arrived|"));

            // A new host is built after switching because the first host's view keeps what it
            // already received.
            gateway.use("fail");
            View failed = host();
            Gateway.waitFor(() -> texts(failed).contains("网络"));
            // The rebate title must be absent from the failed host's visible text.
            assertTrue(texts(failed), !texts(failed).contains("Rebate arrived|"));
        } finally {
            Login.logout();
        }
    }

    /**
     * Each call builds a new activity and adds a new fragment with commitNow, so the fragment's
     * view exists by the time the decor view is returned.
     */
    private static View host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MsgSocialFragment.newInstance()).commitNow();
        return activity.getWindow().getDecorView();
    }

    /**
     * Hidden or gone subtrees yield an empty string, so a concealed list or error does not count.
     * Each TextView adds its text plus a bar, walked depth-first.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
