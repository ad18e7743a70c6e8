/*
 * Opens DisplayImagesActivity through StartScreen.run. The first test passes a DisplayImageParam
 * extra under "imageParam" with a type, three image URLs and a current index, and checks the
 * position counter. The second passes no extra and checks that the download button leaves the
 * viewer open.
 */
package com.cyrarex.mobile.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.cyrarex.mobile.auction.data.DisplayImageParam;
import com.taobao.etao.R;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The image viewer, opened as a feed's image list opens it, counts from the tapped image. */
@RunWith(RobolectricTestRunner.class)
public class DisplayImagesActivityTest {

    @Test
    public void countsFromTheTappedImage() throws Exception {
        DisplayImageParam param = new DisplayImageParam();
        param.setType(1);
        // The URLs point at loopback port 1. Only the counter is asserted, not any loaded image.
        param.setImages(Arrays.asList("http://127.0.0.1:1/a.jpg", "http://127.0.0.1:1/b.jpg",
                "http://127.0.0.1:1/c.jpg"));
        // The index is zero-based, so 1 selects the second image and the counter reads 2/3.
        param.setCurrentItem(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayImagesActivity.class);
        intent.putExtra("imageParam", param);
        DisplayImagesActivity activity = (DisplayImagesActivity) StartScreen.run(intent);
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.image_num)).getText().toString());
    }

    /** Opened with no images, its save button does nothing. */
    @Test
    public void savingWithNoImagesKeepsTheViewer() throws Exception {
        // With no imageParam extra, the viewer has no images when download is clicked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayImagesActivity.class);
        DisplayImagesActivity activity = (DisplayImagesActivity) StartScreen.run(intent);
        activity.findViewById(R.id.download).performClick();
        assertFalse(activity.isFinishing());
    }
}
