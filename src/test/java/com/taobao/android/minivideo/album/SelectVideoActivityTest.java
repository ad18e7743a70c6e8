/*
 * Tests the video picker against a fake media store. Videos answers every query with two rows, the
 * test's cache file and a path with no file, and fills only the DATA column. The picker is
 * therefore expected to list just the file that exists. Robolectric's metadata retriever shadow
 * supplies the duration, size and frame for that path. The tests tap the single grid item and read
 * the select_video_info local broadcast that the picker sends.
 */
package com.taobao.android.minivideo.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.minivideo.video.VideoModel;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The video picker: it lists the device's mp4 videos (those whose file is there) and, on a tap, tells the mini
 * app which one was picked (with its duration, size and frame) and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectVideoActivityTest {

    /** The device's media store, holding one video whose file exists and one whose file is gone. */
    public static class Videos extends ContentProvider {
        /**
         * Path of the existing video, set by each test before it registers the provider, so query
         * returns that test's file.
         */
        static String present;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the requested columns, in the order the caller asked for
            // them.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The second path is never created, so it stands for a store entry whose file is gone.
            for (String path : new String[] {present, "/sdcard/DCIM/gone.mp4"}) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Only the DATA column gets the path and every other requested column is null,
                    // so the picker gets no titles, sizes or durations from the store.
                    row[i] = MediaStore.Video.VideoColumns.DATA.equals(projection[i]) ? path : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsTheDeviceVideosAndSendsThePickedOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File clip = new File(app.getCacheDir(), "clip.mp4");
        // 2048 zero bytes make the file exist with a known length of 2 KB, the size checked below.
        Files.write(clip.toPath(), new byte[2048]);
        Videos.present = clip.getPath();
        // Registering under MediaStore.AUTHORITY routes the picker's media queries to Videos.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Videos());
        // Duration is given in milliseconds: 75000 ms becomes 75 seconds in the VideoModel.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "75000");
        // Metadata values are strings, as MediaMetadataRetriever returns them.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        // Adds a frame at time 0, so frame extraction for this path returns an 8 by 8 bitmap.
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        List<Intent> picked = new ArrayList<>();
        // Local broadcasts are delivered only to receivers registered with LocalBroadcastManager,
        // so the receiver is registered there and not on the context.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                picked.add(intent);
            }
        }, new IntentFilter("select_video_info"));

        // The sequence id must come back unchanged in the broadcast.
        Intent intent = new Intent(app, SelectVideoActivity.class).putExtra("VIDEO_SELECT_SEQ_ID", "seq-9");
        SelectVideoActivity picker = Robolectric.buildActivity(SelectVideoActivity.class, intent).setup().get();
        GridView grid = picker.findViewById(R.id.aau);
        // The list fills in after setup, so the count is polled; the check that follows shows the
        // missing file was left out.
        Gateway.waitFor(() -> grid.getAdapter().getCount() > 0);
        assertEquals(1, grid.getAdapter().getCount());

        // A null view with position 0 calls the grid's item click listener directly.
        grid.performItemClick(null, 0, 0);
        Gateway.waitFor(() -> !picked.isEmpty());
        assertEquals("seq-9", picked.get(0).getStringExtra("VIDEO_SELECT_SEQ_ID"));
        VideoModel video = (VideoModel) picked.get(0).getSerializableExtra("video_model");
        assertEquals(clip.getPath(), video.apFilePath);
        // 75000 ms / 1000 = 75.
        assertEquals(75, video.duration);
        assertEquals(1280, video.width);
        // 2048 bytes / 1024 = 2, so size is in kilobytes, and the delta of 0 demands an exact
        // match.
        assertEquals(2, video.size, 0);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aVideoWithoutSizeMetadataIsStillSent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File clip = new File(app.getCacheDir(), "nosize.mp4");
        Files.write(clip.toPath(), new byte[1024]);
        Videos.present = clip.getPath();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Videos());
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        List<Intent> picked = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                picked.add(intent);
            }
        }, new IntentFilter("select_video_info"));

        // This intent has no VIDEO_SELECT_SEQ_ID extra, and the broadcast must be sent anyway.
        SelectVideoActivity picker = Robolectric.buildActivity(SelectVideoActivity.class).setup().get();
        GridView grid = picker.findViewById(R.id.aau);
        Gateway.waitFor(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        Gateway.waitFor(() -> !picked.isEmpty());
        // 5000 ms gives 5 seconds even though height, width and frame were never supplied.
        assertEquals(5, ((VideoModel) picked.get(0).getSerializableExtra("video_model")).duration);
    }
}
