/*
 * Starts the video recorder activity under Robolectric with a maximum duration and a sequence id
 * in its intent. It then checks that the recorder's preview surface is in the layout and that the
 * activity is still open.
 */
package com.taobao.android.minivideo.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.SurfaceView;

import com.taobao.etao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordVideoActivityTest {

    /** Opened as the video bridge opens it for a camera source: the recorder shows its preview surface. */
    @Test
    public void opensWithPreviewSurface() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordVideoActivity.class)
                .putExtra("maxDuration", 15).putExtra("VIDEO_SEQ_ID", "video_record_1");
        // setup() drives create, start and resume, so the layout is inflated and a finish() called
        // in any of those callbacks would already show in isFinishing().
        RecordVideoActivity activity = Robolectric.buildActivity(RecordVideoActivity.class, intent).setup().get();
        assertNotNull((SurfaceView) activity.findViewById(R.id.b4w));
        assertFalse(activity.isFinishing());
    }
}
