/*
 * Opens the item-page share panel through the ShareProxy singleton on a Robolectric activity, then
 * drives it as a user would. The test finds the shown popup and its grid of four channels, and
 * taps the last one twice: once before the main looper has run, and once after. It then reads the
 * system clipboard and checks that the panel has closed.
 */
package com.taobao.sns.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The share panel as a caller opens it (an item page): it shows its channels; "copy" copies the share password once it is made. */
@RunWith(RobolectricTestRunner.class)
public class ShareProxyTest {

    @Test
    public void panelCopiesThePasswordOnceItIsMade() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        ShareRequestDO srdo = new ShareRequestDO.Builder().setFrom(ShareRequestDO.FROM_ITEM).setTitle("Running shoes")
                .setContent("light").setUrl("https://item.example.com/1.htm").setDescText("Share to friends").build();

        ShareProxy.getInstance().sendShare(srdo, activity);

        // The shadow application hands back the most recently shown popup, which is the panel that
        // sendShare just opened.
        PopupWindow panel = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        GridView grid = (GridView) panel.getContentView().findViewById(R.id.share_gridview);
        // The grid holds four channels, so position 3 is the last one, the copy channel clicked
        // below.
        assertEquals(4, grid.getAdapter().getCount());

        // "copy" (the last channel) before the password is there: the panel says it is not ready
        grid.performItemClick(grid, 3, 3);
        assertEquals("淘口令尚未准备好，请稍后再试！", ShadowToast.getTextOfLatestToast());

        // Draining the main looper runs the queued main-thread work, and after that the second
        // copy click is expected to find the password.
        shadowOf(Looper.getMainLooper()).idle();
        grid.performItemClick(grid, 3, 3);
        // Advancing the clock by two seconds runs the delayed tasks, so the copy and the dismissal
        // finish before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text carries the title inside 【 】 with a leading space, so a bare title match
        // would not find it.
        assertTrue(copied, copied.contains("【 Running shoes】"));
        assertTrue(!panel.isShowing());
    }
}
