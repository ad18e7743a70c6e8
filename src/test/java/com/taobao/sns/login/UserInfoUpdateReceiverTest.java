/*
 * Sends the receiver two broadcasts: one with an account name and an avatar url, and one with an
 * empty avatar. Only the first is stored in the history_user_avatar preferences, keyed by the
 * account name.
 */
package com.taobao.sns.login;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The avatar broadcast fills the account-to-avatar file that the login page reads; a partial one is dropped. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoUpdateReceiverTest {

    @Test
    public void keepsTheAvatarOfAnAccountOnlyWhenBothAreGiven() {
        Context app = RuntimeEnvironment.getApplication();
        UserInfoUpdateReceiver receiver = new UserInfoUpdateReceiver();
        receiver.onReceive(app, new Intent().putExtra("user_name", "tester").putExtra("avatar", "http://127.0.0.1/a.png"));
        // An empty avatar counts as missing, so this intent must write nothing for "other".
        receiver.onReceive(app, new Intent().putExtra("user_name", "other").putExtra("avatar", ""));
        SharedPreferences avatars = app.getSharedPreferences("history_user_avatar", Context.MODE_PRIVATE);
        assertEquals("http://127.0.0.1/a.png", avatars.getString("tester", null));
        // A size of one shows that no entry for "other" was written at all, not even an empty one.
        assertEquals(1, avatars.getAll().size());
    }
}
