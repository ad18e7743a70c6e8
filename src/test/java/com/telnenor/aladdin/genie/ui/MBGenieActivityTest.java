package com.telnenor.aladdin.genie.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.StartScreen;
import com.telnenor.aladdin.genie.sdk.MBGenieSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** The offer wall opens the page asked for, and shows its retry text in place of a page that failed. */
@RunWith(RobolectricTestRunner.class)
public class MBGenieActivityTest {

    @Test
    public void opensTheAskedPageAndShowsTheRetryTextWhenItFails() throws Exception {
        // The wall is opened from a screen of the app (its panel entry).
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MBGenieSDK.startMBGenieActivityWithPage(host, MBGenieSDK.MBGENIEDK_GAIN_CPS_PAGE);
        MBGenieActivity activity = (MBGenieActivity) StartScreen.run(StartScreen.nextStarted());
        WebView web = activity.findViewById(R.id.mbgenie_sdk_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/aladdin.genie/entry?") && url.endsWith("&page=gainCPS"));

        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        TextView info = activity.findViewById(R.id.mbgenie_sdk_webview_info_tv);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals(activity.getString(R.string.mbgenie_sdk_page_load_failed), info.getText().toString());
    }
}
