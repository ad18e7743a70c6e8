/*
 * Builds the link-choice screen straight from an intent that carries two links, so no gateway or
 * panel switch is involved. The test checks that the list adapter holds one row per link in the
 * given order. It then clicks the second row and reads the intent the screen fires.
 */
package com.cyrarex.mobile.wanke;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.webview.ShowAuctionBrowserActivity;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** A comment with several links lists them, and a tapped link opens in the browser screen. */
@RunWith(RobolectricTestRunner.class)
public class WankeCommentMenuLinkJumpActivityTest {

    @Test
    public void aTappedLinkOpensInTheBrowser() {
        // Clear the panel path and re-init the application, as the other screen tests do, since
        // these singletons outlive each test's application.
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        // as the comment menu's "open link" does for two links
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WankeCommentMenuLinkJumpActivity.class);
        intent.putStringArrayListExtra("wanke_link_list",
                new ArrayList<>(Arrays.asList("https://127.0.0.1/a.html", "https://127.0.0.1/b.html")));
        // setup() runs the activity through create, start and resume, so the list exists and has
        // its adapter before it is read.
        WankeCommentMenuLinkJumpActivity links = Robolectric.buildActivity(WankeCommentMenuLinkJumpActivity.class, intent).setup().get();

        ListView list = links.findViewById(R.id.wanke_comment_menu_link_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Index 1 is the second link; its text matching shows the rows keep the extra's order.
        assertEquals("https://127.0.0.1/b.html", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        // Clicking position 1 with id 1 acts as a tap on the second row.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The shadow records started intents instead of launching them, so the browser intent can
        // be inspected here.
        Intent opened = shadowOf(links).getNextStartedActivity();
        assertEquals(ShowAuctionBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://127.0.0.1/b.html", opened.getStringExtra("url"));
    }
}
