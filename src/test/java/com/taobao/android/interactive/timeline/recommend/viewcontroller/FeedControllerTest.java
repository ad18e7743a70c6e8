package com.taobao.android.interactive.timeline.recommend.viewcontroller;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.interactive.timeline.VideoListActivity;
import com.taobao.etao.EtaoInit;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A timeline card's text: a video whose rich text has a title but no pieces still shows its title. */
@RunWith(RobolectricTestRunner.class)
public class FeedControllerTest {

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

    @Test
    public void showsTheTitleOfARichTextWithoutPieces() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(app);
        try (Gateway gateway = Gateway.serve("live-timeline-title")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5.example/timeline?contentId=11&videoId=2&from=test"));
            intent.putExtra("spm-url", "a.b.c.d");
            Activity shown = StartScreen.run(intent.setClassName(app, VideoListActivity.class.getName()));
            View page = shown.getWindow().getDecorView();
            Gateway.waitFor(() -> shows(page, "Tea garden in spring"));
            assertTrue(shows(page, "Tea garden in spring"));
        }
    }
}
