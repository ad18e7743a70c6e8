/*
 * Starts VideoListActivity2 twice through StartScreen.run: once with a VIEW intent whose URI
 * carries source and video size parameters, and once with a bare intent. Only the first may stay
 * open, with opaque black status and navigation bars.
 */
package com.taobao.android.interactive.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The full-screen video list: opened on a video link it shows the player page on black bars; with no link it closes. */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivity2Test {

    @Test
    public void opensOnAVideoLinkAndClosesWithoutOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The query carries the source and a 720 by 1280 video size for the page to open with.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5.example/video?source=test&videoWidth=720&videoHeight=1280"));
        Activity shown = StartScreen.run(link.setClassName(app, VideoListActivity2.class.getName()));
        assertFalse(shown.isFinishing());
        // 0xff000000 is opaque black: alpha 0xff with zero red, green and blue.
        assertEquals(0xff000000, shown.getWindow().getStatusBarColor());
        assertEquals(0xff000000, shown.getWindow().getNavigationBarColor());

        // A class-only intent has no data URI, so the activity is expected to finish at once.
        Activity bare = StartScreen.run(new Intent().setClassName(app, VideoListActivity2.class.getName()));
        assertTrue(bare.isFinishing());
    }
}
