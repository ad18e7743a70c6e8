/*
 * Drives the flash-sale screen through its category popup into the category page, then checks that
 * page. The test starts LimitRobActivity and waits until mCategoryList is set. It then clicks the
 * view showing the y2 string, waits for the popup's RecyclerView to hold three cells and clicks
 * one. Finally it runs the intent that click asked for and checks the page's titles, the pager's
 * page count and its current page. Each test gets a gateway in start, with the mtop service
 * registered after it, and close shuts it down.
 */
package com.taobao.etao.app.limit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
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

/** The flash-sale category page (route limitRobCategory), opened from the flash-sale screen's category popup, whose
 * categories come from mtop.etao.fe.getFlashSaleCategory 1.0. */
@RunWith(RobolectricTestRunner.class)
public class LimitRobCategoryActivityTest {
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("etao-limit");
        // the gateway service as EtaoInit.initMtop registers it
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
    }

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void aCategoryOfThePopupOpensItsPageAmongTheServedCategories() throws Exception {
        LimitRobActivity limit = (LimitRobActivity) StartScreen.run(new Intent()
                .setClassName(RuntimeEnvironment.getApplication(), LimitRobActivity.class.getName()));
        // The click below needs the category answer in place; this waits on the field the activity
        // fills from it, since nothing on the screen shows it before the popup opens.
        Gateway.waitFor(() -> limit.mCategoryList != null);
        // Searched by text from the window root; if no view shows that string, find returns null
        // and performClick throws a NullPointerException.
        View filter = find(limit.getWindow().getDecorView(), limit.getString(R.string.y2));
        filter.performClick();
        // getLatestPopupWindow is Robolectric's record of the last popup shown by the application,
        // so the click above must already have shown the popup for b4y to be found here.
        RecyclerView cells = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.b4y);
        // A RecyclerView has no children before its first layout pass, so this waits for the three
        // cells, the same three categories checked on the category page below.
        Gateway.waitFor(() -> cells.getChildCount() == 3);
        // Under a RecyclerView, find returns the whole cell rather than the inner TextView, so the
        // click goes to the view that takes it.
        find(cells, "美妆").performClick();

        // The click only records the start request; the test then runs the recorded intent itself
        // with StartScreen.run.
        Intent started = StartScreen.nextStarted();
        assertEquals(LimitRobCategoryActivity.class.getName(), started.getComponent().getClassName());
        LimitRobCategoryActivity category = (LimitRobCategoryActivity) StartScreen.run(started);
        // texts joins every text under an3 with a bar after each, so contains checks whole titles
        // whatever their order.
        String titles = texts(category.findViewById(R.id.an3));
        assertTrue(titles, titles.contains("女装") && titles.contains("美妆") && titles.contains("食品"));
        assertEquals(3, category.mViewPager.getAdapter().getCount());
        // the pager turns to the chosen category 100 ms after the page is built
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Index 1 is where the clicked category sits among the pages, so the pager has moved off
        // its first page after the 100 ms idle.
        assertEquals(1, category.mViewPager.getCurrentItem());
    }

    /** The view showing text, or the cell that holds it (the one that takes the click). */
    private static View find(View view, String text) {
        // contentEquals compares the CharSequence itself, so styled or non-String text matches as
        // well.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                View found = find(child, text);
                if (found != null) {
                    // A match under a RecyclerView yields that RecyclerView's direct child, the
                    // cell; anywhere else the deepest matching TextView is returned.
                    return view instanceof RecyclerView ? child : found;
                }
            }
        }
        // Null when neither this view nor any descendant shows the text; callers use the result
        // without a null check.
        return null;
    }

    /**
     * Depth first in child order: a TextView gives its text plus a bar, a ViewGroup gives its
     * children's texts, and any other view gives nothing. Hidden views are included.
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
