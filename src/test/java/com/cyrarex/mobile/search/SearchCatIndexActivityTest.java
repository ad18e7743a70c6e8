/*
 * Opens panel 93 through the panel manager with no gateway open, waits for its category blocks,
 * and checks the order of the first two. It then clicks the "数码" block and checks that the started
 * intent names the sub-category screen and carries the category name. Text checks go through
 * texts, which joins the visible TextViews, each followed by "|".
 */
package com.cyrarex.mobile.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The category index (panel 93) shows the categories of the search index the app ships with while the index
 * page cannot be fetched, and a category opens its sub-categories.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchCatIndexActivityTest {

    @Test
    public void aCategoryOpensItsSubCategories() throws Exception {
        // the old screens' singletons outlive each test's application in this JVM: start afresh
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        // The panel switch starts an activity; its intent is taken and run to get the index
        // screen.
        PanelManager.getInstance().switchPanel(93, null, null);
        Activity index = StartScreen.run(StartScreen.nextStarted());
        assertTrue(index instanceof SearchCatIndexActivity);
        ViewGroup blocks = index.findViewById(R.id.ht_ly_search_cat_container);
        // The blocks fill after the screen opens; wait until a category other than the first is
        // shown.
        Gateway.waitFor(() -> texts(blocks).contains("女装|"));
        // startsWith fixes the order: the text must begin "数码|女装|".
        assertTrue(texts(blocks), texts(blocks).startsWith("数码|女装|"));

        // Clicks the whole block rather than its label, since find returns the direct child of the
        // container.
        find(blocks, "数码").performClick();
        Intent sub = StartScreen.nextStarted();
        assertEquals(SearchSubCatListActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("数码", sub.getStringExtra("cat_name"));
    }

    /** The block holding the text. */
    private static View find(ViewGroup blocks, String text) {
        // Matches the text followed by "|", so a longer label that only begins with it, such as
        // "数码配件|", does not count.
        for (int i = 0; i < blocks.getChildCount(); i++) {
            if (texts(blocks.getChildAt(i)).contains(text + "|")) {
                return blocks.getChildAt(i);
            }
        }
        // Fails the test rather than returning null, so a missing block shows its name.
        throw new AssertionError("no block " + text);
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        // The loop condition also checks for a ViewGroup, so a view without children ends with an
        // empty result.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
