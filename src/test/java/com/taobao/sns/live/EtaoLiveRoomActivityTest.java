package com.taobao.sns.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shownTexts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The live room, opened as the router opens a live link (the "live" route with the room's url) by a signed-in
 * first-time viewer: it plays the stream that the served live detail names through the live module's media player
 * and shows the room's data over it (the broadcaster, the viewers, the follow button, the goods and like
 * buttons), with the one-time swipe guide (an animation fetched from the network) on top.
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
        Login.logout();
        gateway.close();
    }

    @Test
    public void playsTheServedRoomAndShowsItsData() throws Exception {
        Login.login(false);
        IMediaPlayer player = TLiveAdapter.getInstance().getMediaPlayer();
        assertFalse(player.isPlaying());
        Activity room = StartScreen.run(new Intent(Intent.ACTION_VIEW, Uri.parse("etao://live?url="
                + Uri.encode("https://h5.m.taobao.com/taolive/video.html?id=2701&userId=88")))
                .setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class));
        assertTrue(room instanceof EtaoLiveRoomActivity);
        Gateway.waitFor(player::isPlaying);
        assertEquals("https://live.example/2701_hd.flv", player.getPlayUrl());
        assertTrue(player.isPlaying());
        assertFalse(room.isFinishing());

        List<String> shown = shownTexts(room.getWindow().getDecorView());
        for (String text : new String[]{"Tea House Lin", "1520观看", "关注", "宝贝", "88",
                "说点什么吧…", "关闭"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // the guide for a first-time viewer lies over the room, though its animation could not be fetched
        LottieAnimationView guide = StartScreen.find(room.getWindow().getDecorView(), LottieAnimationView.class);
        assertEquals(View.VISIBLE, guide.getVisibility());
    }

    /** A room that has not started yet shows its pre-live frame over the paused player: its cover and its bars. */
    @Test
    public void aRoomBeforeItsStartShowsItsPreLiveFrame() throws Exception {
        gateway.use("live-room-prelive");
        Login.login(false);
        TaoLiveRoomSharedPreferencesHelper.setBoolean("live_swipe_guide_show", true);
        Activity room = StartScreen.run(new Intent(Intent.ACTION_VIEW, Uri.parse("etao://live?url="
                + Uri.encode("https://h5.m.taobao.com/taolive/video.html?id=2701&userId=88")))
                .setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class));
        assertTrue(room instanceof EtaoLiveRoomActivity);
        assertFalse(TLiveAdapter.getInstance().getMediaPlayer().isPlaying());

        View cover = room.findViewById(R.id.bne);
        assertTrue(cover.isShown() && cover.getWidth() > 0 && cover.getHeight() > 0);
        List<String> shown = shownTexts(room.getWindow().getDecorView());
        for (String text : new String[]{"分享", "宝贝", "说点什么吧…", "88", "关闭"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
    }

    /**
     * A custom-service room (room type 128) tips the item being explained; a tap on the tip lists the room's waiting
     * questions (mtop.mediaplatform.live.item.waiting.list), a row for each item with its first question.
     */
    @Test
    public void aCustomServiceRoomsTipOpensItsQuestions() throws Exception {
        Login.login(false);
        // the tip's question is the signed-in user's own: served with the user's id as its sender
        File answers = new File("target/live-room-qa-mine");
        for (String answer : new String[]{"mtop.mediaplatform.live.livedetail/4.0",
                "mtop.mediaplatform.live.item.waiting.list/1.0"}) {
            File file = new File(answers, answer);
            file.getParentFile().mkdirs();
            String served = new String(getClass().getResourceAsStream("/gateway/live-room-qa/" + answer).readAllBytes(),
                    StandardCharsets.UTF_8);
            Files.writeString(file.toPath(),
                    served.replace("\"sendId\":\"501\"", "\"sendId\":\"" + Login.getUserId() + "\""));
        }
        gateway.close();
        gateway = Gateway.serveFolder(answers);
        TaoLiveRoomSharedPreferencesHelper.setBoolean("live_swipe_guide_show", true);
        Activity room = StartScreen.run(new Intent(Intent.ACTION_VIEW, Uri.parse("etao://live?url="
                + Uri.encode("https://h5.m.taobao.com/taolive/video.html?id=2702&userId=88")))
                .setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class));
        View tip = (View) room.findViewById(R.id.bj8).getParent();
        assertTrue(shownTexts(tip).contains("Is it this year's tea?"));
        String hint = ((TextView) room.findViewById(R.id.bj8)).getText().toString();
        assertTrue(hint, hint.startsWith("Li") && hint.endsWith(room.getString(R.string.aep)));

        tip.performClick();
        Gateway.waitFor(() -> shownTexts(room.getWindow().getDecorView()).contains("Is the cup glass?"));
        List<String> shown = shownTexts(room.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Is the cup glass?") && shown.indexOf("Is it this year's tea?")
                != shown.lastIndexOf("Is it this year's tea?"));
    }
}
