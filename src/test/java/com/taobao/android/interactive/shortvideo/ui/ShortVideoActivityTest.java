package com.taobao.android.interactive.shortvideo.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taobao.android.interactive.shortvideo.ShortVideoUtils;
import com.taobao.etao.EtaoInit;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import com.taobao.android.interactive.shortvideo.base.presentation.view.ShortVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The full-screen short video page: opened with a video id, it shows the video detail that the gateway serves. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoActivityTest {

    private static Activity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app is past its first-run privacy dialog, so its full start has run
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(app);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5.example/shortvideo?id=123&source=test&type=guangguang"));
        return StartScreen.run(intent.setClassName(app, ShortVideoActivity.class.getName()));
    }

    /**
     * The page shows the served video's title and its author's description above the bottom bar, and the right
     * column's follow button, on screen (with a size), not only set.
     */
    @Test
    public void showsTheServedVideoDetail() throws Exception {
        try (Gateway gateway = Gateway.serve("live-shortvideo")) {
            Activity shown = open();
            View page = shown.getWindow().getDecorView();
            Gateway.waitFor(() -> StartScreen.shownTexts(page).contains("Morning tea at the lake"));
            List<String> texts = StartScreen.shownTexts(page);
            assertTrue(texts.toString(), texts.contains("Morning tea at the lake"));
            assertTrue(texts.toString(), texts.contains("@lakeside: A short walk by the water"));
            assertTrue(texts.toString(), texts.contains("关注"));
            // the native page's fragment shows it
            assertTrue(((ShortVideoActivity) shown).getSupportFragmentManager().findFragmentById(com.taobao.android.interactive.R.id.fragment_content) instanceof ShortVideoFragment);
        }
    }

    @Test
    public void aFailedDetailClosesThePageWithANotice() throws Exception {
        try (Gateway gateway = Gateway.serve("live-shortvideo-fail")) {
            Activity shown = open();
            Gateway.waitFor(shown::isFinishing);
            assertTrue(shown.isFinishing());
            assertTrue(ShadowToast.showedToast("获取视频详情失败"));
        }
    }

    /** The top barrage switch turns barrage off before the option menu was ever opened. */
    @Test
    public void theTopBarrageSwitchWorksBeforeTheMenuOpened() throws Exception {
        try (Gateway gateway = Gateway.serve("live-shortvideo")) {
            Activity shown = open();
            View page = shown.getWindow().getDecorView();
            Gateway.waitFor(() -> StartScreen.shownTexts(page).contains("Morning tea at the lake"));
            page.findViewById(com.taobao.android.interactive.R.id.short_video_barrage_switch).performClick();
            assertFalse(ShortVideoUtils.isBarrageEnabled());
        }
    }

    /** A later page opened without a video id closes with a notice instead of showing the earlier video. */
    @Test
    public void aPageWithoutIdClosesAfterAnEarlierVideo() throws Exception {
        try (Gateway gateway = Gateway.serve("live-shortvideo")) {
            open();
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5.example/shortvideo?source=test&type=guangguang"));
            Activity shown = StartScreen.run(intent.setClassName(app, ShortVideoActivity.class.getName()));
            assertTrue(shown.isFinishing());
            assertTrue(ShadowToast.showedToast("未传入VideoId"));
        }
    }

    /** A video without a producer shows its summary alone, with no "@" before it. */
    @Test
    public void aVideoWithoutProducerShowsThePlainSummary() throws Exception {
        try (Gateway gateway = Gateway.serve("live-shortvideo-no-producer")) {
            View page = open().getWindow().getDecorView();
            Gateway.waitFor(() -> StartScreen.shownTexts(page).contains("Morning tea at the lake"));
            List<String> texts = StartScreen.shownTexts(page);
            assertTrue(texts.toString(), texts.contains("A short walk by the water"));
        }
    }
}
