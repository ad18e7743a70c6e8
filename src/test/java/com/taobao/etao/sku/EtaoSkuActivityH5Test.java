/*
 * Opens the sku screen for item 1002 against answers whose sku panel is a web page. It waits for
 * the fragment tagged SKU_FRAGMENT and checks that it is an H5SkuFragment. It then idles the main
 * looper for one second before reading the web view's last loaded URL. Finally it posts message 8
 * to the fragment's mMessageHub, after which the activity must be finishing.
 */
package com.taobao.etao.sku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.view.H5SkuFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** An item whose sku panel is a web page: the panel loads the page, and the page's close message closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class EtaoSkuActivityH5Test {
    /**
     * Assigned inside the test, and close() reads it afterwards.
     */
    private Gateway gateway;

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void webSkuPageLoadsAndClosesTheScreen() throws Exception {
        gateway = Gateway.serve("trade-sku-h5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EtaoSkuActivity.class).putExtra("id", "1002");
        FragmentActivity activity = (FragmentActivity) StartScreen.run(intent);
        Gateway.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SKU_FRAGMENT") != null);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("SKU_FRAGMENT");
        assertTrue(fragment instanceof H5SkuFragment);
        // Runs main-thread work delayed by up to one second of simulated time, and the URL is read
        // only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        WebView page = fragment.getView().findViewById(R.id.sku_h5_webview);
        // The shadow reports the last URL passed to the web view for loading.
        assertEquals("https://sku.example/1002.html", shadowOf(page).getLastLoadedUrl());

        // the page's close button
        ((H5SkuFragment) fragment).mMessageHub.postMessage(8, null);
        // Checked right after the post, with no looper idling in between.
        assertTrue(activity.isFinishing());
    }
}
