/*
 * Inside a Gateway opened for this case, the media viewer service is asked to play a video whose
 * cover and file addresses are built from the mtop.base system property. The started player page
 * is run, and the test waits for one view to become visible. It then checks that a second view is
 * hidden and that the latest toast carries a string resource.
 */
package com.taobao.message.uibiz.mediaviewer.imagedetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.taobao.etao.R;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.uibiz.mediaviewer.MediaViewerServiceImp;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MpVideoDetailActivityTest {

    /** A chat video whose address is gone (404): the player page shows the failed mark and says the video has expired. */
    @Test
    public void aVideoThatIsGoneShowsTheFailedMark() throws Exception {
        MessageSdkSetup.inject();
        // try-with-resources closes the gateway when the case ends, even after a failed assertion.
        try (Gateway gateway = Gateway.serve("ok")) {
            Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
            // Both addresses are built from the mtop.base property; if that property is unset,
            // string concatenation yields addresses that begin with "null".
            MediaViewerServiceImp.getInstance().startVideoPlayActivity(chat, System.getProperty("mtop.base") + "/cover.jpg",
                    System.getProperty("mtop.base") + "/gone.mp4");
            Activity shown = StartScreen.run(shadowOf(chat).getNextStartedActivity());
            assertEquals(MpVideoDetailActivity.class, shown.getClass());

            View failed = shown.findViewById(R.id.gk);
            // The failure arrives after the start, so the test polls rather than asserting
            // straight away.
            Gateway.waitFor(() -> failed.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, failed.getVisibility());
            // The other view stays hidden while the failed mark shows.
            assertEquals(View.GONE, shown.findViewById(R.id.gl).getVisibility());
            assertEquals(shown.getString(R.string.aob), ShadowToast.getTextOfLatestToast());
        }
    }
}
