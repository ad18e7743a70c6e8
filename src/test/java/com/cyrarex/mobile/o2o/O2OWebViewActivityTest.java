/*
 * Opens the web view screen with a "url" extra and reads, through Robolectric's shadow of its
 * WebView, the last url the view was asked to load, which must equal the extra unchanged.
 */
package com.cyrarex.mobile.o2o;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.taobao.etao.R;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The car-service page, opened with the url that a square card passes, loads that page. */
@RunWith(RobolectricTestRunner.class)
public class O2OWebViewActivityTest {

    @Test
    public void loadsThePassedUrl() throws Exception {
        // Only the url handed to the WebView is compared, so no page needs to be served at this
        // address.
        String url = "http://127.0.0.1:1/yitao-car/car-brand.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), O2OWebViewActivity.class);
        intent.putExtra("url", url);
        O2OWebViewActivity activity = (O2OWebViewActivity) StartScreen.run(intent);
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }
}
