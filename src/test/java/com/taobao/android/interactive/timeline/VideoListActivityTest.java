/*
 * Drives VideoListActivity end to end. Each test marks privacy as read, runs the app's init,
 * serves a named gateway scenario and starts the activity on a timeline link. It then polls until
 * given titles appear in the decor view tree. The shared shows helper does the text search. The
 * tests cover a normal list, an extParam that is not JSON, and a rich text that has a title but no
 * pieces.
 */
package com.taobao.android.interactive.timeline;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.EtaoInit;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video timeline: opened on a content, it lists that video and the recommended ones that the gateway serves. */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    /**
     * Depth-first search that returns true on the first TextView whose text equals the string and
     * which isShown, so it and every ancestor are visible and attached. contentEquals accepts any
     * CharSequence, so spanned text still matches. Children are tried in index order, and a view
     * that is neither a TextView nor a group yields false.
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
    public void listsTheServedVideoAndItsRecommendations() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app is past its first-run privacy dialog, so its full start has run
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(app);
        // try-with-resources closes the served gateway when the block ends, including when an
        // assertion throws.
        try (Gateway gateway = Gateway.serve("live-timeline")) {
            // The ACTION_VIEW data URI carries contentId, videoId and from as query parameters for
            // the page to read.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5.example/timeline?contentId=11&videoId=2&from=test"));
            // its callers pass the spm-url extra, which the page reads for its tracking
            intent.putExtra("spm-url", "a.b.c.d");
            Activity shown = StartScreen.run(intent.setClassName(app, VideoListActivity.class.getName()));
            View page = shown.getWindow().getDecorView();
            // The list fills in only after the served response is handled, so the test waits for a
            // title before asserting; asserting straight away could see an empty page.
            Gateway.waitFor(() -> shows(page, "Tea garden in spring"));
            assertTrue(shows(page, "River walk at dusk"));
            assertTrue(shows(page, "Tea garden in spring"));
        }
    }

    @Test
    public void opensOnALinkWhoseExtParamIsNotJson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(app);
        try (Gateway gateway = Gateway.serve("live-timeline")) {
            // extParam=plain is not JSON text, yet the page must still open and list the served
            // video.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5.example/timeline?contentId=11&videoId=2&from=test&extParam=plain"));
            intent.putExtra("spm-url", "a.b.c.d");
            Activity shown = StartScreen.run(intent.setClassName(app, VideoListActivity.class.getName()));
            View page = shown.getWindow().getDecorView();
            Gateway.waitFor(() -> shows(page, "River walk at dusk"));
            assertTrue(shows(page, "River walk at dusk"));
        }
    }

    /** A timeline card's text: a video whose rich text has a title but no pieces still shows its title. */
    @Test
    public void showsTheTitleOfARichTextWithoutPieces() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(app);
        // A different scenario name selects the response whose rich text has only a title.
        try (Gateway gateway = Gateway.serve("live-timeline-title")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5.example/timeline?contentId=11&videoId=2&from=test"));
            intent.putExtra("spm-url", "a.b.c.d");
            Activity shown = StartScreen.run(intent.setClassName(app, VideoListActivity.class.getName()));
            View page = shown.getWindow().getDecorView();
            Gateway.waitFor(() -> shows(page, "Tea garden in spring"));
            assertTrue(shows(page, "Tea garden in spring"));
        }
    }
}
