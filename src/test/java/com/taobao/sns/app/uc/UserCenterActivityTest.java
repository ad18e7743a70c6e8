/*
 * Opens the user centre through CallUpActivity with the ws-uc page and drives it by taps while the
 * gateway serves the shell answers. Each test starts signed out. The first signs in through the
 * pre-login page and brings the centre back to the front to see the user's name. The second opens
 * and closes the data board and checks that its state carries over to a newly opened centre.
 */
package com.taobao.sns.app.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.login4android.Login;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.CallUpActivity;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The user centre's taps, as its view binding (UserCenterActivity_ViewBinding) wires them. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("sns-shell");
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
        // The program's start may leave a session behind, so any session is ended and the main
        // looper settled before a test begins signed out.
        if (Login.checkSessionValid()) {
            Login.logout();
            StartScreen.settle();
        }
    }

    @After
    public void close() {
        gateway.close();
    }

    private static Activity open() throws Exception {
        return StartScreen.run(new Intent(Intent.ACTION_VIEW, Uri.parse("etao://ws-uc"))
                .setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class));
    }

    /**
     * Click handlers may post work to the main looper; idling it lets that work run before the
     * test checks the views.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signed out, a tap on the sign-in block opens the sign-in page; once signed in the centre shows the user. */
    @Test
    public void signInTapShowsTheUser() throws Exception {
        Activity uc = open();
        tap(uc, R.id.user_center_view_un_login);
        // The tap only asks for the sign-in page; StartScreen.run turns that started intent into a
        // running activity.
        Activity preLogin = StartScreen.run(StartScreen.nextStarted());
        assertEquals("com.taobao.sns.app.uc.EtaoPreLoginActivity", preLogin.getClass().getName());
        preLogin.findViewById(R.id.sns_pre_login_taobao).performClick();
        StartScreen.settle();
        assertTrue(Login.checkSessionValid());
        // the sign-in page has gone: the centre comes back to the front
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(uc);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(uc);
        TextView name = uc.findViewById(R.id.user_center_user_name);
        Gateway.waitFor(() -> "tester2201".contentEquals(name.getText()));
        assertEquals("tester2201", name.getText().toString());
        assertEquals(View.VISIBLE, uc.findViewById(R.id.user_center_view_login).getVisibility());
    }

    /** The data board opens and closes by its buttons, and stays as left when the centre opens again. */
    @Test
    public void dataBoardStaysAsLeft() throws Exception {
        Activity uc = open();
        assertEquals(View.GONE, uc.findViewById(R.id.user_center_view_nav_container).getVisibility());
        tap(uc, R.id.btn_open_databoard);
        assertEquals(View.VISIBLE, uc.findViewById(R.id.user_center_view_nav_container).getVisibility());
        assertEquals(View.GONE, uc.findViewById(R.id.btn_open_databoard).getVisibility());

        // A second centre is opened rather than the first reused, so the board's open state must
        // come from what the first one left, not from the same views.
        Activity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.user_center_view_nav_container).getVisibility());
        tap(again, R.id.btn_close_databoard);
        assertEquals(View.GONE, again.findViewById(R.id.user_center_view_nav_container).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_open_databoard).getVisibility());
    }
}
