package com.cyrarex.mobile.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signed out, the feedback panel (a signed-in panel) opens the account login screen instead. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void feedbackAsksToSignInFirst() throws Exception {
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        PanelManager.getInstance().switchPanel(PanelForm.ID_FEEDBACK, null, null);
        Activity shown = StartScreen.run(StartScreen.nextStarted());
        String texts = texts(shown.getWindow().getDecorView());
        assertTrue(texts, shown instanceof LoginActivity && texts.contains("账号登录|"));
    }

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
