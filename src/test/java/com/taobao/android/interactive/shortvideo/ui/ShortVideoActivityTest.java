package com.taobao.android.interactive.shortvideo.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/** The full-screen short video page: opened with a video id, it shows the video detail that the gateway serves. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoActivityTest {

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Activity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app is past its first-run privacy dialog, so its full start has run
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(app);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5.example/shortvideo?id=123&source=test&type=guangguang"));
        return StartScreen.run(intent.setClassName(app, ShortVideoActivity.class.getName()));
    }

    @Test
    public void showsTheServedVideoDetail() throws Exception {
        try (Gateway gateway = Gateway.serve("live-shortvideo")) {
            Activity shown = open();
            View page = shown.getWindow().getDecorView();
            Gateway.waitFor(() -> shows(page, "Morning tea at the lake"));
            assertTrue(shows(page, "Morning tea at the lake"));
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
}
