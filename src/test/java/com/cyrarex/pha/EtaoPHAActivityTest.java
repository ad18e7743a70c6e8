/*
 * Checks that a PHA page opened without a network shows the no-network message. The test marks the
 * privacy terms read and runs the app's init, so the container is set up as at a consenting start,
 * then settles the pending work. It then clears the shadow connectivity manager's active network,
 * builds the intent the router would and starts it. The shown window's visible texts are flattened
 * with a bar after each for the assertion.
 */
package com.cyrarex.pha;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.EtaoInit;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A PHA page (as PHARouter.startPHAPage opens it) says so when there is no network to load it from. */
@RunWith(RobolectricTestRunner.class)
public class EtaoPHAActivityTest {

    @Test
    public void offlineThePageSaysThereIsNoNetwork() throws Exception {
        // the terms accepted: the app's init (PHA container included) runs as at a consenting start
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        // Settling here lets the work queued by init finish before the network is cleared and the
        // page starts.
        StartScreen.settle();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network info, the connectivity manager reports no active network to
        // anything that asks.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // the intent PHARouter.startPHAPage builds for a pha=true link
        Uri page = Uri.parse("https://pages.example/festival/index.html?pha=true");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EtaoPHAActivity.class);
        // These two manifest extras and the pha category below copy the router's intent, so the
        // page starts down the same path.
        intent.putExtra("pha_enable_manifest", true);
        intent.putExtra("pha_enable_manifest_preset", true);
        intent.addCategory("com.taobao.intent.category.pha");
        intent.setData(page);
        // The origin URL is the page link without its pha=true query.
        intent.putExtra("origin_h5_url", "https://pages.example/festival/index.html");
        Activity shown = StartScreen.run(intent);

        assertTrue(shown instanceof EtaoPHAActivity);
        String texts = texts(shown.getWindow().getDecorView());
        assertTrue(texts, texts.contains("无法连接到网络|"));
    }

    /**
     * Invisible views and their children give an empty string, a visible text view gives its text
     * and a bar, and a group gives its children's strings in order. The loop condition folds in
     * the ViewGroup check, so any other view gives an empty string.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
