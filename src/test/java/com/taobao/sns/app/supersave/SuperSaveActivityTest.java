package com.taobao.sns.app.supersave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The super-save page loads the url it is given in its web view; without one it closes at once. */
@RunWith(RobolectricTestRunner.class)
public class SuperSaveActivityTest {

    @Test
    public void loadsTheGivenUrlAndClosesWithoutOne() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperSaveActivity.class)
                .putExtra("url", "https://sheng.example/index.html");
        Activity page = StartScreen.run(intent);
        WebView web = page.findViewById(R.id.super_save_webview);
        assertEquals("https://sheng.example/index.html", shadowOf(web).getLastLoadedUrl());

        // a finish() in onCreate ends the start there, as on a device
        Activity empty = Robolectric.buildActivity(SuperSaveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SuperSaveActivity.class)).create().get();
        assertTrue(empty.isFinishing());
    }
}
