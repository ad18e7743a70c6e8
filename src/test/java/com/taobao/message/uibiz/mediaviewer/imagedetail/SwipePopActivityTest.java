/*
 * The media viewer service is started for a local album from a bare activity, using a request
 * built by RequestBuilder. StartScreen runs the recorded start. The shown page must be a
 * SwipePopActivity holding an ImageDetailFragment in its container, with the request's top-centre
 * text in a text view.
 */
package com.taobao.message.uibiz.mediaviewer.imagedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taobao.etao.R;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.ui.biz.mediapick.view.RequestBuilder;
import com.taobao.message.uibiz.mediaviewer.MediaViewerServiceImp;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipePopActivityTest {

    /** The gallery's preview (an album, its position) opens the viewer page, whose image-detail part carries the gallery's title. */
    @Test
    public void theGalleryPreviewOpensTheViewerWithItsTitle() throws Exception {
        MessageSdkSetup.inject();
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        // The numeric arguments are passed as given; of the request's two texts, only the
        // top-centre one is checked below.
        MediaViewerServiceImp.getInstance().startMediaViewerActivityForLocal(gallery, 2,
                new RequestBuilder(gallery, "bucket1", 0).setTopCenterText("预览").setRightBottomText("发送").build());
        Activity shown = StartScreen.run(shadowOf(gallery).getNextStartedActivity());

        assertEquals(SwipePopActivity.class, shown.getClass());
        // The lookup uses the support fragment manager, so the page must be a FragmentActivity;
        // otherwise the cast throws ClassCastException.
        assertTrue(((FragmentActivity) shown).getSupportFragmentManager().findFragmentById(R.id.ub) instanceof ImageDetailFragment);
        assertEquals("预览", ((TextView) shown.findViewById(R.id.b1u)).getText().toString());
    }
}
