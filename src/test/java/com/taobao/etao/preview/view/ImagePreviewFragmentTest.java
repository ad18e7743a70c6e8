/*
 * Registers three content URIs with the shadow content resolver. Each is backed by a three-byte
 * stream that records its URI in a set when read. Once the preview starts with that list, the test
 * waits until two streams have been read. It then counts the ImagePreviewFragment instances in the
 * fragment manager and checks that exactly the first and second images were read. This shows each
 * page loads the image at its own place and that the third page was never created.
 */
package com.taobao.etao.preview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.taobao.etao.preview.DetailImagePreviewActivity;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Each page of the image preview is an ImagePreviewFragment that loads the image of its place in the list. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewFragmentTest {

    @Test
    public void eachPageLoadsItsOwnImage() throws Exception {
        // A concurrent set, because reads may happen off the main thread while waitFor polls the
        // size.
        Set<String> read = ConcurrentHashMap.newKeySet();
        ArrayList<String> images = new ArrayList<>(Arrays.asList(
                "content://preview.test/a.png", "content://preview.test/b.png", "content://preview.test/c.png"));
        for (String image : images) {
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(Uri.parse(image),
                    new ByteArrayInputStream(new byte[] {1, 2, 3}) {
                        @Override
                        public synchronized int read(byte[] b, int off, int len) {
                            read.add(image);
                            return super.read(b, off, len);
                        }
                    });
        }
        DetailImagePreviewActivity preview = (DetailImagePreviewActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), DetailImagePreviewActivity.class.getName())
                .putStringArrayListExtra(DetailImagePreviewActivity.IMG_LIST, images));
        // Two reads stand for the shown page and its neighbour, the only two pages expected.
        Gateway.waitFor(() -> read.size() >= 2);

        int pages = 0;
        for (Fragment fragment : preview.getSupportFragmentManager().getFragments()) {
            // Fragments of other types in the manager are not counted.
            pages += fragment instanceof ImagePreviewFragment ? 1 : 0;
        }
        assertEquals(2, pages); // the page shown and the next one
        // Set equality fails if the third image was read too, or if any page read an image other
        // than its own.
        assertTrue(read.toString(), read.equals(Set.of(images.get(0), images.get(1))));
    }
}
