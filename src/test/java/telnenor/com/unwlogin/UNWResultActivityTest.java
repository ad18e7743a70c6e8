/*
 * Launches com.taobao.etao.ResultActivity, which is a UNWResultActivity, twice. With an SsoLogin
 * result extra it stays open until a local broadcast from the login SDK ends the sign-in, here the
 * NETWORK_ERROR action. With no extra it is already finishing right after setup.
 */
package telnenor.com.unwlogin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sign-in result screen (the app's ResultActivity): a result hands the sign-in on and the screen waits for its
 * end; an intent without a result closes it at once.
 */
@RunWith(RobolectricTestRunner.class)
public class UNWResultActivityTest {

    @Test
    public void aResultWaitsForTheSignInToEndAndNoResultClosesAtOnce() throws Exception {
        Intent result = new Intent(RuntimeEnvironment.getApplication(), com.taobao.etao.ResultActivity.class)
                .putExtra(SsoLogin.EXTRA_RESULT, "ok");
        Activity waiting = Robolectric.buildActivity(com.taobao.etao.ResultActivity.class, result).setup().get();
        // Queued main-looper work is run first, so a close posted after setup would already show
        // when isFinishing is checked.
        StartScreen.settle();
        assertTrue(waiting instanceof UNWResultActivity);
        assertFalse(waiting.isFinishing());
        // Sent through LocalBroadcastManager, the channel the screen is shown to listen on here; a
        // network error ends the sign-in and so closes the waiting screen.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("com.ali.user.sdk.login.NETWORK_ERROR"));
        StartScreen.settle();
        assertTrue(waiting.isFinishing());

        Activity none = Robolectric.buildActivity(com.taobao.etao.ResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.taobao.etao.ResultActivity.class)).setup().get();
        // No settle is needed: without the result extra the screen has already closed by the end
        // of setup.
        assertTrue(none.isFinishing());
    }
}
