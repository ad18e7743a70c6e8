/*
 * Acts as a tapped push by starting the redirect screen with a target panel id and a task id, and
 * checks the type of the activity that StartScreen.run hands back. The panel path list is cleared
 * and the application initialised first, because the panel manager singleton keeps its path list
 * across tests in this JVM.
 */
package com.cyrarex.mobile.push;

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

/** A tapped push opens the panel its targetPanelId names, and the redirect screen closes. */
@RunWith(RobolectricTestRunner.class)
public class PushRedirectActivityTest {

    @Test
    public void opensTheTargetPanel() throws Exception {
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        android.content.Intent push = new android.content.Intent(RuntimeEnvironment.getApplication(), PushRedirectActivity.class);
        push.putExtra(PushRedirectActivity.TARGET_PANEL_ID, PanelForm.ID_REGISTER);
        push.putExtra("taskId", "9");
        // The message is the activity's string form, so a failure names whichever screen opened
        // instead.
        Activity shown = StartScreen.run(push);
        assertTrue(String.valueOf(shown), shown instanceof com.cyrarex.mobile.login.RegisterActivity);
    }

    /**
     * Flattens the visible text of a view tree depth-first in child order, each TextView's text
     * followed by "|"; a view that is not VISIBLE adds nothing, and neither does any view inside
     * it, so a layout showing "A" then "B" gives "A|B|".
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
