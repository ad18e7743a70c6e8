/*
 * Starts the in-app browser screen with url, title and src extras, as a comment's single link
 * would, and opens no gateway. It checks that the screen stays open, puts the given title in its
 * header, and loads the given url into its web view.
 */
package com.cyrarex.mobile.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A single link of a comment opens in the in-app browser under the title its caller gives. */
@RunWith(RobolectricTestRunner.class)
public class ShowAuctionBrowserActivityTest {

    @Test
    public void commentLinkOpensInTheBrowser() throws Exception {
        // As WankeCommentPopMenuModel opens one link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowAuctionBrowserActivity.class);
        intent.putExtra("url", "https://127.0.0.1/article/9.html");
        intent.putExtra("title", "详细内容");
        intent.putExtra("src", "wankecommentmenu");
        ShowAuctionBrowserActivity activity = (ShowAuctionBrowserActivity) StartScreen.run(intent);

        // Guards that the screen does not close itself on these extras before its views are read.
        assertFalse(activity.isFinishing());
        assertEquals("详细内容", ((TextView) activity.findViewById(R.id.showauction_tv_header_title)).getText().toString());
        WebView page = activity.findViewById(R.id.webview);
        // The shadow's last loaded url is what the screen handed to the WebView.
        assertEquals("https://127.0.0.1/article/9.html", shadowOf(page).getLastLoadedUrl());
    }
}
