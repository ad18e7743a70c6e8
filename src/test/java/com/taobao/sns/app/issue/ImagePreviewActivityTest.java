/*
 * Robolectric tests that start the image preview screen through StartScreen.run with an intent
 * from preview(). One test gives three temp-file images and a chosen index and checks the page
 * counter; the other gives no image list and checks that the screen finishes.
 */
package com.taobao.sns.app.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** The issue editor's image preview: opens on the image it is given; without images it closes. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    /**
     * Explicit intent for the preview screen with no extras; each test adds its own.
     */
    private static Intent preview() {
        return new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class);
    }

    @Test
    public void showsTheGivenImageOfAll() throws Exception {
        ArrayList<IssueImg> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            IssueImg img = new IssueImg();
            img.imgPath = File.createTempFile("issue", ".jpg").getPath();
            img.tags = new ArrayList<>();
            images.add(img);
        }
        // Index 1 is zero-based, so it picks the second of three images and the counter reads 2/3.
        Activity shown = StartScreen.run(preview().putExtra("index", 1).putParcelableArrayListExtra("images", images));
        assertEquals("2/3", ((TextView) shown.findViewById(R.id.img_preview_index)).getText().toString());
    }

    @Test
    public void closesWithoutImages() throws Exception {
        // Only an index is given and there is no images extra, so the screen has nothing to show
        // and is already finishing when run returns.
        assertTrue(StartScreen.run(preview().putExtra("index", 0)).isFinishing());
    }
}
