package com.taobao.message.ui.biz.mediapick.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.ui.biz.mediapick.IMMediaPickService;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiPickGalleryActivityTest {

    /** The chat's album entry opens the gallery on all pictures, with send and preview off until a picture is picked. */
    @Test
    public void theGalleryOpensOnAllPicturesWithNothingPicked() throws Exception {
        MessageSdkSetup.inject();
        // the user has let the app read the pictures before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        IMMediaPickService.getInstance().startMediaPickActivity(chat, 1, new Intent().putExtra("MEDIA_MAXCOUNT", 3));
        Activity shown = StartScreen.run(shadowOf(chat).getNextStartedActivity());

        assertEquals(MultiPickGalleryActivity.class, shown.getClass());
        assertNotNull(((GridView) shown.findViewById(R.id.aap)).getAdapter());
        // with videos not asked for, the album of everything is named for pictures only
        TextView album = shown.findViewById(R.id.b0v);
        Gateway.waitFor(() -> "所有图片".equals(album.getText().toString()));
        assertEquals("所有图片", album.getText().toString());
        TextView send = shown.findViewById(R.id.a7b);
        assertEquals(shown.getString(R.string.j1), send.getText().toString());
        assertFalse(send.isEnabled());
        assertFalse(shown.findViewById(R.id.b1u).isEnabled());
    }
}
