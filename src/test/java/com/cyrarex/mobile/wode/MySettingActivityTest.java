/*
 * Checks that switching the panel manager to the settings panel starts the settings screen, and
 * that its visible text shows the version and environment set on the application. The test clears
 * the panel path list and initialises the application before switching panels. It sets the static
 * version and env fields, runs the next started activity, and flattens the screen's visible text
 * views into one bar-separated string for the assertions. The finally block puts env back to
 * online, because that static field outlives this test.
 */
package com.cyrarex.mobile.wode;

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

/** The settings panel shows the version with the pre-release mark of a "pre" build. */
@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest {

    @Test
    public void showsVersionWithEnv() throws Exception {
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        TaoApplication.version = "5.2";
        TaoApplication.env = "pre";
        try {
            PanelManager.getInstance().switchPanel(PanelForm.ID_WODE_SETTING, null, null);
            // StartScreen.nextStarted picks up the intent the panel switch produced, and run turns
            // it into a live activity.
            Activity shown = StartScreen.run(StartScreen.nextStarted());
            assertTrue(shown instanceof MySettingActivity);
            String texts = texts(shown.getWindow().getDecorView());
            // The bar after each text anchors the version text's end, so "V5.2 pre" must end a
            // text view. The whole string is the failure message, so a failing run shows
            // everything that was visible.
            assertTrue(texts, texts.contains("设置|") && texts.contains("当前版本号:V5.2 pre|"));
        } finally {
            TaoApplication.env = "online";
        }
    }

    /**
     * Walks the view tree depth first in child order. A view that is not VISIBLE contributes
     * nothing, together with all its children. A text view contributes its text followed by a bar,
     * and any other group contributes its children's strings joined together.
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
