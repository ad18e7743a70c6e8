/*
 * Runs a typed search for "耳机" against the "oldapp-searchfilter" answers and waits for a served
 * item title on the result screen. It then taps the right button in the result header to open the
 * filter screen. That screen must show the served categories and the sellers section, and must
 * hide the price heading because the answer carried no price range.
 */
package com.cyrarex.mobile.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.search.util.SearchHub;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The result header's filter opens the filter panel with the sellers and categories the search answer served. */
@RunWith(RobolectricTestRunner.class)
public class SearchFilterActivityTest {

    @Test
    public void theFilterOffersTheServedSellersAndCategories() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-searchfilter")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            SearchHub.gotoSearchForUserInput("耳机");
            Activity result = StartScreen.run(StartScreen.nextStarted());
            // The filter is opened only after a served title shows, so the answer has reached the
            // result screen before the tap.
            Gateway.waitFor(() -> texts(result.getWindow().getDecorView()).contains("蓝牙耳机 降噪入耳式|"));
            // The header is looked up first and the button inside it, so the id search is limited
            // to the result header.
            result.findViewById(R.id.fake_search_result_header).findViewById(R.id.search_header_right).performClick();
            Activity filter = StartScreen.run(StartScreen.nextStarted());

            assertTrue(filter instanceof SearchFilterActivity);
            String texts = texts(filter.getWindow().getDecorView());
            // Each category is checked with its trailing "|", so the whole label must be shown,
            // not just a part of one.
            assertTrue(texts, texts.contains("耳机/耳麦|") && texts.contains("音箱|"));
            // The sellers layout is checked by visibility rather than text, since its content is
            // not asserted.
            assertEquals(View.VISIBLE, filter.findViewById(R.id.sellers_layout).getVisibility());
            // no price range was served: no price section
            assertEquals(View.GONE, filter.findViewById(R.id.price_head_layout).getVisibility());
        }
    }

    /**
     * Joins the visible text of a view tree depth-first, each TextView's text followed by "|"; a
     * view that is not VISIBLE adds nothing, and neither does any view inside it.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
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
