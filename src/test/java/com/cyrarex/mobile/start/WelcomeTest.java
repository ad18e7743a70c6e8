/*
 * Opens the welcome panel after clearing the panel path list and re-initing the application, then
 * checks that running the started screen yields the feed stream activity.
 */
package com.cyrarex.mobile.start;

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

/** The old app's start screen hands over to its main feed panel. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void handsOverToTheFeed() throws Exception {
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        PanelManager.getInstance().switchPanel(PanelForm.ID_WELCOME, null, null);
        Activity shown = StartScreen.run(StartScreen.nextStarted());
        // The assertion message is the shown activity's string, so a failure names the screen that
        // opened instead.
        assertTrue(String.valueOf(shown), shown instanceof com.cyrarex.mobile.feedstream.FeedStreamActivity);
    }

    /**
     * Flattens a view tree into the texts of its visible TextViews, each followed by "|", in
     * depth-first child order. A view that is not VISIBLE adds nothing, and neither do its
     * children.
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
