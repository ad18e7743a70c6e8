/*
 * Hosts the custom login fragment in a test activity, signs out, then clicks the login button
 * twice. With only an account typed, nothing signs in and the activity stays open. Once the
 * password is added, the session becomes valid, the activity finishes, and the account is saved as
 * last-login-user in the key-value preferences.
 */
package com.taobao.sns.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.taobao.etao.R;
import com.taobao.login4android.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The custom login form in the sign-in SDK's screen: empty fields send nothing; a filled form signs in and closes. */
@RunWith(RobolectricTestRunner.class)
public class LoginCustomFragmentTest {

    @Test
    public void filledFormSignsInAndCloses() {
        ActivityController<MonkeyFragmentActivity> controller = Robolectric.buildActivity(MonkeyFragmentActivity.class).setup();
        MonkeyFragmentActivity activity = controller.get();
        // commitNow attaches the fragment at once, so its fields and button exist for the
        // findViewById calls below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LoginCustomFragment()).commitNow();
        // Idling the main looper runs whatever the fragment posted while starting, before the form
        // is touched.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Signing out after setup means any valid session seen later comes from the form alone.
        Login.logout();

        EditText account = activity.findViewById(R.id.custom_account);
        EditText password = activity.findViewById(R.id.custom_passwd);
        account.setText("buyer");
        activity.findViewById(R.id.custom_login_btn_layout).performClick();
        assertFalse(Login.checkSessionValid());
        assertFalse(activity.isFinishing());

        // The account typed earlier is kept, so this click sends both fields.
        password.setText("secret");
        activity.findViewById(R.id.custom_login_btn_layout).performClick();
        assertTrue(Login.checkSessionValid());
        assertTrue(activity.isFinishing());
        assertEquals("buyer", activity.getSharedPreferences("key-value", Context.MODE_PRIVATE).getString("last-login-user", null));
    }
}
