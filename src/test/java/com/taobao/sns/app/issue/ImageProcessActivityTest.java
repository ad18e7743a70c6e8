/*
 * Tests the image processing screen started from the album with a file path. Once built, it should
 * already have asked for a square crop through a for-result intent, and it should finish when that
 * crop is cancelled. With no path it finishes at once. The @Before step fakes an OpenGL ES 2.0
 * device for every test, because setup() drives each activity through its creation.
 */
package com.taobao.sns.app.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The issue editor's image step: it first asks for a square crop of the image; a cancelled crop closes it. */
@RunWith(RobolectricTestRunner.class)
public class ImageProcessActivityTest {

    @Before
    public void deviceHasOpenGlEs2() {
        // GPUImageView needs a device with OpenGL ES 2.0, as the phones it runs on have.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        // The configuration goes on the shadowed ActivityManager, where getDeviceConfigurationInfo
        // reads it; it has to be set before any activity is built.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl);
    }

    /**
     * Each intent carries the image path and marks the album as its source; a null path still puts
     * the key, with a null value.
     */
    private static Intent process(String path) {
        return new Intent(RuntimeEnvironment.getApplication(), ImageProcessActivity.class)
                .putExtra(ImageProcessActivity.KEY_IMG_PATH, path)
                .putExtra("from", ImageProcessActivity.FROM_ALBUM);
    }

    @Test
    public void asksForSquareCropAndCancelCloses() throws Exception {
        String path = File.createTempFile("issue", ".jpg").getPath();
        // setup() runs create, start, resume and visible, so the crop request must already have
        // been started by the time it returns.
        ActivityController<ImageProcessActivity> controller = Robolectric.buildActivity(ImageProcessActivity.class, process(path)).setup();
        Activity activity = controller.get();

        // The crop is started for a result; the shadow records the request instead of launching
        // anything.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(new File(path)), crop.intent.getData());
        // getIntExtra's default of 0 stands for an absent extra, so 1 proves aspectX was set;
        // EXTRA_OUTPUT must name where the cropped image goes.
        assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
        assertNotNull(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // RESULT_CANCELED with no data is what backing out of the cropper produces.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesWithoutImage() {
        assertTrue(Robolectric.buildActivity(ImageProcessActivity.class, process(null)).setup().get().isFinishing());
    }
}
