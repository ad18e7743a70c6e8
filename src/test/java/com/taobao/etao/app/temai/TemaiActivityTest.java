/*
 * Checks the brand-sale activity's category tab strip against the served answer, and checks that
 * the strip still draws after it shrinks. Each test starts TemaiActivity and waits until the brk
 * view turns visible. The first test then reads all of the strip's texts and the pager's page
 * count. The second clicks the last tab, drives frames on the main looper, then gives the strip
 * two titles and draws once more. start serves the gateway and registers the mtop service; close
 * shuts the gateway down.
 */
package com.taobao.etao.app.temai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.etao.common.view.CommonScrollRoundedTitleView;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbaseimpl.UNWMtop;

/** The brand-sale tab (route temai): its category tabs come from mtop.com.etao.fe.app.temai 1.0. */
@RunWith(RobolectricTestRunner.class)
public class TemaiActivityTest {
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("etao-temai");
        // the gateway service as EtaoInit.initMtop registers it
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
    }

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void showsTheServedCategoriesAsTabsOverThePager() throws Exception {
        TemaiActivity temai = (TemaiActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), TemaiActivity.class.getName()));
        View tabs = temai.findViewById(R.id.brk);
        // The strip's visibility is the signal waited on; its texts are read only after it turns
        // visible.
        Gateway.waitFor(() -> tabs.getVisibility() == View.VISIBLE);
        String texts = texts(tabs);
        assertTrue(texts, texts.contains("精选") && texts.contains("女装") && texts.contains("家居"));
        // Three pager pages, one for each of the three served tabs.
        assertEquals(3, temai.mAdapter.getCount());
    }

    /** With the last tab chosen, a shorter list of tabs (as a reload may bring) still draws its marker. */
    @Test
    public void fewerTabsAfterTheLastWasChosenStillDraw() throws Exception {
        TemaiActivity temai = (TemaiActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), TemaiActivity.class.getName()));
        CommonScrollRoundedTitleView tabs = temai.findViewById(R.id.brk);
        Gateway.waitFor(() -> tabs.getVisibility() == View.VISIBLE);
        // Choosing the last of three tabs, index 2, sets up a selected index that lies past the
        // end of the two-title list given below.
        StartScreen.textView(tabs, "家居").performClick();
        // the pager turns as frames are drawn
        View root = temai.getWindow().getDecorView();
        // A bitmap the size of the laid-out decor view; createBitmap throws on a zero width or
        // height, so the window must have been laid out by now.
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty steps of 50 ms advance the main looper by one second in all, with a draw after
        // each so the tab switch can run to its end.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(frame);
        }
        // No assertion follows: the test passes if drawing with two titles, while the third is
        // still selected, throws nothing.
        tabs.renderTitle(new String[] {"精选", "女装"});
        root.draw(frame);
    }

    /**
     * Depth first: each TextView gives its text plus a bar, ViewGroups give their children's texts
     * and other views give nothing; visibility is not checked.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
