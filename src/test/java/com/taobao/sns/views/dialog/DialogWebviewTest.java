/*
 * Creates a DialogWebview on a live activity and keeps a reference to its web view. It checks that
 * the web view is live until releaseMemory and no longer live after it.
 */
package com.taobao.sns.views.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.taobao.windvane.extra.uc.WVUCWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dialog's web view lives until the dialog releases it. */
@RunWith(RobolectricTestRunner.class)
public class DialogWebviewTest {

    @Test
    public void releasingMemoryDestroysTheWebView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogWebview dialogWebview = new DialogWebview(activity);
        // The reference is taken before release, so the same object can still be checked after the
        // dialog has let it go.
        WVUCWebView webView = dialogWebview.mWebView;
        assertTrue(webView.isLive());

        dialogWebview.releaseMemory();

        assertFalse(webView.isLive());
    }
}
