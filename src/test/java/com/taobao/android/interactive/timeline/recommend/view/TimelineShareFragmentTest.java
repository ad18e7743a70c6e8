/*
 * Opens the video timeline with the live-timeline scenario served and taps the share holder once
 * the first title shows. It checks that a TimelineShareFragment is added in the share container,
 * then that a click on the panel's full-screen container removes it. Each step polls the fragment
 * manager, because adding and removing fragments finish after the click returns.
 */
package com.taobao.android.interactive.timeline.recommend.view;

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

import com.taobao.android.interactive.timeline.VideoListActivity;
import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video timeline's share panel: a video's share button opens it, and a tap beside its rows closes it. */
@RunWith(RobolectricTestRunner.class)
public class TimelineShareFragmentTest {

    /**
     * Returns true on the first visible TextView, searched depth-first, whose text equals the
     * given string.
     */
    private static boolean shows(View view, String text) {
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
    public void aVideosShareButtonOpensThePanelAndATapBesideItClosesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(app);
        try (Gateway gateway = Gateway.serve("live-timeline")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5.example/timeline?contentId=11&videoId=2&from=test"));
            intent.putExtra("spm-url", "a.b.c.d");
            FragmentActivity shown = (FragmentActivity) StartScreen.run(intent.setClassName(app, VideoListActivity.class.getName()));
            View page = shown.getWindow().getDecorView();
            // The share holder belongs to the listed video, so the click waits until that video is
            // on screen.
            Gateway.waitFor(() -> shows(page, "River walk at dusk"));
            // findViewById returns the first view with this id in the decor view's tree.
            page.findViewById(R.id.dw_feed_wt_share_holder).performClick();
            FragmentManager fragments = shown.getSupportFragmentManager();
            // The panel's fragment transaction completes after the click, so the lookup is polled
            // until the container holds it.
            Gateway.waitFor(() -> fragments.findFragmentById(R.id.share_container_layout) != null);
            TimelineShareFragment panel = (TimelineShareFragment) fragments.findFragmentById(R.id.share_container_layout);
            assertTrue(panel.isAdded());

            // Per the class comment, this container is the area beside the panel's rows, and a
            // click on it should dismiss the panel.
            panel.getView().findViewById(R.id.container_fullscreen_short_video_share).performClick();
            // Removal also completes later, so the test waits until the container holds no
            // fragment.
            Gateway.waitFor(() -> fragments.findFragmentById(R.id.share_container_layout) == null);
            assertNull(fragments.findFragmentById(R.id.share_container_layout));
        }
    }
}
