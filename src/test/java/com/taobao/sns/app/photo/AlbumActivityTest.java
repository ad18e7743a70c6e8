/*
 * One test opens the album screen and checks that it hosts the album fragment with its grid. It
 * then listens on the local broadcast manager for the issue_image_added action while pressing
 * Done. With nothing picked, exactly one broadcast arrives, its data list is empty, and the screen
 * finishes.
 */
package com.taobao.sns.app.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;

import com.taobao.etao.R;
import com.taobao.sns.StartScreen;
import com.taobao.sns.broadcast.ISLocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The issue editor's album: it shows its picker; Done hands the chosen list back. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Test
    public void opensPickerAndDoneSendsTheChoice() throws Exception {
        Activity shown = StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class));
        assertTrue(shown instanceof AlbumActivity);
        assertTrue(((FragmentActivity) shown).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof AlbumFragment);
        assertNotNull(shown.findViewById(R.id.album_grid_view));

        // Filled by the receiver; its size shows how many broadcasts Done sent.
        List<Intent> sent = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        };
        // Registered before the click so the broadcast cannot be missed.
        ISLocalBroadcastManager.registerReceiver(receiver, new IntentFilter("issue_image_added"));
        shown.findViewById(R.id.dcim_choose_done).performClick();
        // Settled before unregistering, so anything the click queued runs while the receiver is
        // still listening.
        StartScreen.settle();
        ISLocalBroadcastManager.unregisterReceiver(receiver);

        assertEquals(1, sent.size());
        // Nothing was picked, so the list under data is empty rather than missing.
        assertTrue(sent.get(0).getStringArrayListExtra("data").isEmpty());
        assertTrue(shown.isFinishing());
    }
}
