/*
 * Opens the short video page on a served video, opens the share panel and closes it again. shows
 * searches the window for visible text, so the test waits until the video detail has loaded before
 * clicking share. The panel is added to a container asynchronously, and a tap on its full-screen
 * area removes it; each step is polled until the fragment manager reflects it.
 */
package com.taobao.android.interactive.shortvideo.share;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taobao.android.interactive.shortvideo.ui.ShortVideoActivity;
import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The short video's share panel: the share button opens it over the video, and a tap beside its rows closes it. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoShareFragmentTest {

    /**
     * Depth-first search of the view tree for a TextView whose whole text equals text. isShown
     * also requires every ancestor to be visible, so hidden texts do not count.
     */
    private static boolean shows(View view, String text) {
        // contentEquals compares any CharSequence, so a styled text matches on its characters
        // alone.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theShareButtonOpensThePanelAndATapBesideItClosesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The privacy flag is set before execInit, so the app's full start runs.
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(app);
        try (Gateway gateway = Gateway.serve("live-shortvideo")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5.example/shortvideo?id=123&source=test&type=guangguang"));
            FragmentActivity shown = (FragmentActivity) StartScreen.run(intent.setClassName(app, ShortVideoActivity.class.getName()));
            View page = shown.getWindow().getDecorView();
            // The title comes from the served detail, so its appearance on screen marks the page
            // as loaded.
            Gateway.waitFor(() -> shows(page, "Morning tea at the lake"));
            page.findViewById(R.id.share_view).performClick();
            FragmentManager fragments = shown.getSupportFragmentManager();
            // The panel is added to the container after the click, so the test polls for the
            // fragment.
            Gateway.waitFor(() -> fragments.findFragmentById(R.id.danmaku_container_short_video_layout) != null);
            ShortVideoShareFragment panel = (ShortVideoShareFragment) fragments.findFragmentById(R.id.danmaku_container_short_video_layout);
            assertTrue(panel.isAdded());

            // This view fills the panel beyond its rows, so a click on it counts as a tap beside
            // them.
            panel.getView().findViewById(R.id.container_fullscreen_short_video_share).performClick();
            // The panel is removed asynchronously, so the test waits until the container is empty
            // again.
            Gateway.waitFor(() -> fragments.findFragmentById(R.id.danmaku_container_short_video_layout) == null);
            assertNull(fragments.findFragmentById(R.id.danmaku_container_short_video_layout));
        }
    }
}
