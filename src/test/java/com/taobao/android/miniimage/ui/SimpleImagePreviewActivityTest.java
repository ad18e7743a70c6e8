/*
 * Writes a 40 by 30 solid red PNG to the host's cache, calls imageViewer with its path, and starts
 * the activity intent the host recorded. It finds the PreviewImageView in the preview's window and
 * waits for it to hold a BitmapDrawable. It then checks that the view is visible and laid out and
 * that its bitmap has the same width and colour. GraphicsMode NATIVE makes Robolectric encode and
 * decode real pixels, so the colour read back is the actual one.
 */
package com.taobao.android.miniimage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.miniimage.AriverImageExtension;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A mini app's image viewer (my.imageViewer with the pictures' paths) opens the full-screen preview, which shows
 * the picture at the given path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimpleImagePreviewActivityTest {

    @Test
    public void showsThePictureOfTheGivenPath() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File picture = new File(host.getCacheDir(), "tea.png");
        // 40 by 30 puts the centre pixel at (20, 15), which the last check reads.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless and ignores the quality argument, so the decoded pixels stay exactly
            // red.
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Index 0 selects the only path; the preview is started through the host activity, whose
        // shadow records the intent.
        new AriverImageExtension().imageViewer(page(host), new String[]{picture.getAbsolutePath()}, 0, null, callback());
        // getNextStartedActivity only returns the recorded intent; nothing runs until
        // StartScreen.run starts it.
        Intent started = shadowOf(host).getNextStartedActivity();
        Activity preview = StartScreen.run(started);
        assertEquals(SimpleImagePreviewActivity.class, preview.getClass());

        PreviewImageView photo = StartScreen.find(preview.getWindow().getDecorView(), PreviewImageView.class);
        assertNotNull(photo);
        // The image may be set after the activity starts, so the drawable is polled until it is a
        // BitmapDrawable.
        Gateway.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        assertTrue(photo.isShown() && photo.getWidth() > 0 && photo.getHeight() > 0);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // Width 40 shows the bitmap keeps the file's size, and the centre pixel shows it keeps its
        // colour.
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(20, 15));
    }

    /**
     * Minimal ApiContext with a fixed app id and null plugin and context ids; the activity, app
     * context and startActivity come from the host.
     */
    private static ApiContext page(Activity activity) {
        return new ApiContext() {
            public String getAppId() {
                return "3000000001";
            }

            public String getPluginId() {
                return null;
            }

            public String getContextId() {
                return null;
            }

            public Activity getActivity() {
                return activity;
            }

            public Context getAppContext() {
                return activity.getApplicationContext();
            }

            public void startActivity(Intent intent) {
                activity.startActivity(intent);
            }

            public void sendEvent(String eventName, JSONObject data, SendToRenderCallback callback) {
            }
        };
    }

    /**
     * Drops every response; this test reads the result from the started activity instead.
     */
    private static BridgeCallback callback() {
        return new BridgeCallback() {
            public void sendJSONResponse(JSONObject data) {
            }

            public void sendJSONResponse(JSONObject data, boolean keep) {
            }

            public void sendBridgeResponse(BridgeResponse response) {
            }
        };
    }
}
