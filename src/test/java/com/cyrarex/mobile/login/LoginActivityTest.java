package com.cyrarex.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shownTexts;
import static com.taobao.sns.StartScreen.shows;

import android.app.Activity;
import android.widget.EditText;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Signed out, the feedback panel (a signed-in panel) opens the account login screen instead: its form shows (nick and
 * password fields, the login button, the find-password and register links), and a login with an empty field says
 * which one to fill.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void feedbackAsksToSignInFirst() throws Exception {
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        PanelManager.getInstance().switchPanel(PanelForm.ID_FEEDBACK, null, null);
        Activity shown = StartScreen.run(StartScreen.nextStarted());
        assertTrue(shown instanceof LoginActivity);

        assertEquals(List.of("取消", "账号登录", "登录", "忘记密码", "免费注册"), shownTexts(shown.getWindow().getDecorView()));
        EditText nick = shown.findViewById(R.id.nick_edit);
        EditText password = shown.findViewById(R.id.password_edit);
        assertTrue(shows(nick) && shows(password) && shows(shown.findViewById(R.id.password_visible)));

        shown.findViewById(R.id.login_button).performClick();
        assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
        nick.setText("etao_user");
        shown.findViewById(R.id.login_button).performClick();
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
    }
}
