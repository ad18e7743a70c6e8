/*
 * Drives the video cut activity under Robolectric with an intent built by cut(), which carries a
 * 15 s limit and a 75 s duration. One test fakes a readable clip through the shadow metadata
 * retriever and checks the length label, the thumbnail list and a drag on the range bar. The other
 * two feed a broken file and a missing path, and each expects a toast and a finishing page.
 * Thumbnail loading and the failing cut are asynchronous, so both are awaited with Gateway.waitFor
 * before asserting.
 */
package com.taobao.android.minivideo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The cut page for a picked video longer than the mini app allows, opened with the extras the video bridge puts
 * (path, maxDuration, duration in seconds): thumbnails of the clip, and the range bar sets the length to keep.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {

    /**
     * Both the action and the class are set. The extras carry the path, a 15 s maxDuration and the
     * clip's duration as a long of 75, which the length label shows as the total.
     */
    private static Intent cut(String path) {
        return new Intent("com.taobao.miniapp.video.videoactivity").setClass(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra("path", path).putExtra("maxDuration", 15).putExtra("duration", 75L);
    }

    /**
     * Down, move and up share one timestamp and y = 5, so the bar sees a single drag from fromX to
     * toX in its own coordinates.
     */
    private static void drag(View bar, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 5, 0));
    }

    @Test
    public void showsTheClipsThumbnailsAndTheRangeSetsTheLength() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File clip = new File(app.getCacheDir(), "long.mp4");
        Files.write(clip.toPath(), new byte[4096]);
        // The fake clip lasts 4000 ms in the shadow retriever; eight frames 500000 µs apart span
        // those four seconds.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        for (int i = 0; i < 8; i++) {
            ShadowMediaMetadataRetriever.addFrame(clip.getPath(), i * 500000L, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        }
        VideoEditActivity page = Robolectric.buildActivity(VideoEditActivity.class, cut(clip.getPath())).setup().get();
        TextView length = page.findViewById(R.id.bym);
        // Before any drag the label pairs the 15 s limit with the 75 s from the intent.
        assertEquals("15s/75s", length.getText().toString());
        RecyclerView thumbs = page.findViewById(R.id.b50);
        // Thumbnails arrive asynchronously, so the count is polled until all eight frames are in.
        Gateway.waitFor(() -> thumbs.getAdapter().getItemCount() == 8);
        assertEquals(8, thumbs.getAdapter().getItemCount());

        // the left thumb moved three of fifteen half-second slots: six seconds from 1.5 s are kept
        RangeBar bar = page.findViewById(R.id.b3u);
        // The bar is laid out by hand at 150 px wide so the drag coordinates land on it; 30 px is
        // a fifth of that width, three of fifteen slots.
        bar.layout(0, 0, 150, 40);
        drag(bar, 0, 30);
        // The kept length is (endTime - startTime) half-second slots: (15 - 3) × 0.5 = 6.0 s,
        // shown with one decimal.
        assertEquals("6.0s/75s", length.getText().toString());
        assertEquals(3, page.startTime);
        assertEquals(15, page.endTime);
    }

    @Test
    public void aCutThatFailsIsToldAndThePageCloses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // a file with no tracks the cutter can read
        File clip = new File(app.getCacheDir(), "broken.mp4");
        // Unlike the missing-path case, this file exists, so the page opens and only the cut
        // itself fails.
        Files.write(clip.toPath(), new byte[16]);
        VideoEditActivity page = Robolectric.buildActivity(VideoEditActivity.class, cut(clip.getPath())).setup().get();
        // Clicking this view starts the cut. The page is already finishing right after the click,
        // while the failure toast comes later, hence the wait.
        page.findViewById(R.id.lb).performClick();
        assertTrue(page.isFinishing());
        Gateway.waitFor(() -> "裁剪失败了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("裁剪失败了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingFileIsToldAndThePageCloses() {
        // No file exists at this path, so the toast and the finish both happen during setup,
        // before the test touches the page.
        VideoEditActivity page = Robolectric.buildActivity(VideoEditActivity.class, cut("/sdcard/none.mp4")).setup().get();
        assertEquals("视频文件不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
