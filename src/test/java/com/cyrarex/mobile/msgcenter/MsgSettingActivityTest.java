package com.cyrarex.mobile.msgcenter;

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

/** Message settings show the do-not-disturb hours, 23:00 to 08:00 unless changed. */
@RunWith(RobolectricTestRunner.class)
public class MsgSettingActivityTest {

    @Test
    public void showsDefaultQuietHours() throws Exception {
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        PanelManager.getInstance().switchPanel(PanelForm.ID_MSG_SETTING, null, null);
        Activity shown = StartScreen.run(StartScreen.nextStarted());
        String texts = texts(shown.getWindow().getDecorView());
        assertTrue(texts, shown instanceof MsgSettingActivity && texts.contains("23:00|08:00|"));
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
