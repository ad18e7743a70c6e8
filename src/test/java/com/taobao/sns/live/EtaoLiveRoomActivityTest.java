package com.taobao.sns.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taobao.etao.EtaoInit;
import com.taobao.login4android.Login;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.CallUpActivity;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.taolive.room.utils.TaoLiveRoomSharedPreferencesHelper;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.ui.media.IMediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The live room, opened as the router opens a live link (the "live" route with the room's url), plays the stream
 * that the served live detail names through the live module's media player.
 */
@RunWith(RobolectricTestRunner.class)
public class EtaoLiveRoomActivityTest {
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("live-room");
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
    }

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void playsTheStreamOfTheServedRoom() throws Exception {
        Login.login(false);
        // a returning viewer: the one-time swipe guide (an animation fetched from the network) was seen before
        TaoLiveRoomSharedPreferencesHelper.setBoolean("live_swipe_guide_show", true);
        IMediaPlayer player = TLiveAdapter.getInstance().getMediaPlayer();
        assertFalse(player.isPlaying());
        // hideUI: the room shows only its video
        Activity room = StartScreen.run(new Intent(Intent.ACTION_VIEW, Uri.parse("etao://live?url="
                + Uri.encode("https://h5.m.taobao.com/taolive/video.html?id=2701&userId=88&hideUI=true")))
                .setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class));
        assertTrue(room instanceof EtaoLiveRoomActivity);
        Gateway.waitFor(player::isPlaying);
        assertEquals("https://live.example/2701_hd.flv", player.getPlayUrl());
        assertTrue(player.isPlaying());
        assertFalse(room.isFinishing());
    }
}
