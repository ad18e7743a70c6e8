/*
 * Opens a site through panel 52 and waits until its feed-list fragment has a view, that list has
 * an adapter, and the adapter holds at least one post. It then builds the first row and checks its
 * flattened text. list finds the fragment's ListView, and items unwraps a header adapter so that
 * position 0 is a post. texts turns a view tree into "|"-terminated texts that can be matched.
 */
package com.cyrarex.mobile.wanke.fragment;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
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

/** A site's first tab lists the posts that com.cyrarex.wanke.zhan.feed serves for it. */
@RunWith(RobolectricTestRunner.class)
public class WankeFeedListFragmentTest {

    @Test
    public void theFirstTabListsTheServedPosts() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-wankefeed")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // as a tavern cell of the square opens its site
            Bundle bundle = new Bundle();
            bundle.putString("site_id", "12");
            PanelManager.getInstance().switchPanel(52, bundle, null);
            FragmentActivity site = (FragmentActivity) StartScreen.run(StartScreen.nextStarted());
            // A one-element array lets the lambda, which may only capture effectively final
            // locals, keep the list it found for use after the wait.
            ListView[] list = new ListView[1];
            // Each test guards the next: list is null until the fragment has a view, and items is
            // null until the adapter is set. && short-circuits, so nothing null is dereferenced
            // while the wait polls.
            Gateway.waitFor(() -> (list[0] = list(site)) != null && items(list[0]) != null && items(list[0]).getCount() > 0);

            // A null convertView makes the adapter build a fresh row.
            String row = texts(items(list[0]).getView(0, null, list[0]));
            // With the trailing "|", each piece must end some TextView's text, not just occur
            // somewhere in the row.
            assertTrue(row, row.contains("保温杯用了一周|") && row.contains("小林|"));
        }
    }

    /**
     * Returns the list of the first WankeFeedListFragment whose view exists. It returns null while
     * no such fragment is attached or its view is not yet created, and the wait treats that as not
     * ready.
     */
    private static ListView list(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WankeFeedListFragment && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.wanke_feed_list);
            }
        }
        return null;
    }

    /**
     * A list with header or footer views wraps its adapter in HeaderViewListAdapter; unwrapping
     * makes counts and positions refer to posts alone. It returns null when no adapter is set.
     */
    private static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Depth-first: a TextView yields its text plus "|", a ViewGroup joins its children's results
     * in order, and any other view yields "". Example: a layout holding TextViews "a" and "b"
     * gives "a|b|".
     */
    private static String texts(View view) {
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
