/*
 * Checks two behaviours of the HomeFragment tabs inside HomeActivity. The first test serves a
 * failing feed so the first tab's own request leaves only the footer. It then posts HomeDataEvents
 * through EventCenter, built from the recorded etao-home index answer, and shows that an event for
 * position 1 leaves tab 0 unchanged while one for position 0 fills it. The second test puts the
 * current tab into a scrolled state with the back-to-top button visible, then checks the button is
 * still clickable after the tab becomes visible again.
 */
package com.taobao.etao.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.R;
import com.taobao.etao.app.home.v8.HomeResult;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.event.EventCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbaseimpl.UNWMtop;

/** A home tab (HomeFragment) renders only the feed answers of its own tab position. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private Gateway gateway;

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void aTabTakesOnlyTheFeedOfItsOwnPosition() throws Exception {
        // The failing scenario keeps the tab's own load from filling the list, so any rows added
        // later can only come from the posted events.
        gateway = Gateway.serve("etao-home-fail");
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
        Activity home = StartScreen.run(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                HomeActivity.class.getName()));
        HomeFragment first = null;
        // Picks the fragment whose getPos() is 0; if several match, the last one wins, and if none
        // matches, first stays null.
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment && ((HomeFragment) fragment).getPos() == 0) {
                first = (HomeFragment) fragment;
            }
        }
        RecyclerView list = first.getView().findViewById(R.id.b4z);
        ViewGroup state = (ViewGroup) ((ViewGroup) first.getView().findViewById(R.id.c8d)).getChildAt(0);
        // Waits for the error icon, child 1 of the state view, so the failed first page is fully
        // handled before any event is posted.
        Gateway.waitFor(() -> state.getChildAt(1).getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getItemCount()); // the failed first page: the footer alone

        EventCenter.getInstance().post(feed(1));
        // Lets pending main-thread work run, so a wrongly accepted position-1 event would already
        // show in the count.
        StartScreen.settle();
        assertEquals(1, list.getAdapter().getItemCount());

        EventCenter.getInstance().post(feed(0));
        Gateway.waitFor(() -> list.getAdapter().getItemCount() > 1);
        // The etao-home answer gives one block, the hot words, plus the footer.
        assertEquals(2, list.getAdapter().getItemCount()); // the hot words and the footer
    }

    /** Back on a tab scrolled down, with the back-to-top button already shown: the button took no taps. */
    @Test
    public void backToTopShownOnAScrolledTabStaysTappable() throws Exception {
        gateway = Gateway.serve("etao-home-fail");
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
        HomeActivity home = (HomeActivity) StartScreen.run(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                HomeActivity.class.getName()));
        // The adapter's primary item is taken as the tab currently on screen.
        HomeFragment tab = (HomeFragment) home.getAdapter().getPrimaryItem();
        // An item position of 6 stands for a tab scrolled down.
        tab.mItemPos = 6;
        // Alpha 1 stands for the back-to-top button already being shown before the tab comes back.
        home.getBackToTop().setAlpha(1f);
        // Making the tab visible again is the step under test; the button must still take taps
        // afterwards.
        tab.setUserVisibleHint(true);
        assertTrue(home.getBackToTop().isClickable());
    }

    /** The served feed of etao-home as the tab with that position receives it. */
    private static HomeDataEvent feed(int pos) throws Exception {
        // Reads the whole recorded index 9.0 answer of the etao-home scenario as UTF-8;
        // try-with-resources closes the stream.
        String answer;
        try (InputStream in = HomeFragmentTest.class.getResourceAsStream(
                "/gateway/etao-home/mtop.com.etao.fe.app.index/9.0")) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        HomeDataEvent event = new HomeDataEvent();
        event.pos = pos;
        // Marked as a successful first page, so the receiving tab handles it as a fresh load of
        // its feed.
        event.isFirstPage = true;
        event.isSuccess = true;
        event.homeResult = new HomeResult(new SafeJSONObject(answer), false, false);
        return event;
    }
}
