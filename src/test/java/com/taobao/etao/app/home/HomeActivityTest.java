/*
 * Opens the native HomeActivity against recorded gateway answers and checks the feed list
 * R.id.b4z. The tests cover the normal feed of hot words, a scenario with circle-nav and
 * brand-offer rows, and a failing feed whose error state retries on a tap. Each test picks its
 * scenario before open(), then waits for the adapter count, lets the screen settle and reads the
 * shown text.
 */
package com.taobao.etao.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shown;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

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

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbaseimpl.UNWMtop;

/**
 * The native home (route ws-home; the router's home until the app's init makes the DX home the home page): its
 * first tab asks mtop.com.etao.fe.app.index 9.0 for the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        // Every test starts on "etao-home"; a test may switch with use() before open() so the
        // first feed request gets that test's answers.
        gateway = Gateway.serve("etao-home");
        // the gateway service as EtaoInit.initMtop registers it
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
    }

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void homeListShowsTheServedHotWords() throws Exception {
        Activity home = open();
        RecyclerView list = home.findViewById(R.id.b4z);
        // The footer is always in the adapter, so a count above one means at least one feed row
        // arrived.
        Gateway.waitFor(() -> list.getAdapter().getItemCount() > 1);
        StartScreen.settle();
        // first row on screen: the hot_word_list block
        String shown = shown(list);
        assertTrue(shown, shown.contains("蓝牙耳机|") && shown.contains("坚果礼盒|"));
    }

    /** Feed rows whose views were looked up in another layout: the circle of entries and the brand offers. */
    @Test
    public void circleNavAndBrandOffersShow() throws Exception {
        // Switched before the screen opens, so the first index request is answered from
        // "etao-home-rows".
        gateway.use("etao-home-rows");
        Activity home = open();
        RecyclerView list = home.findViewById(R.id.b4z);
        // More than two waits for at least two feed rows besides the footer.
        Gateway.waitFor(() -> list.getAdapter().getItemCount() > 2);
        StartScreen.settle();
        String shown = shown(list);
        assertTrue(shown, shown.contains("天猫超市|聚划算|9块9|品牌特卖|签到|优衣库|最高返12%|安踏|最高返8%|"));
        // The as7 view must be found inside the list and report itself as shown, not only be
        // present.
        assertTrue(StartScreen.shows(list.findViewById(R.id.as7)));
    }

    @Test
    public void failedFeedShowsTheErrorStateAndATapAsksAgain() throws Exception {
        gateway.use("etao-home-fail");
        Activity home = open();
        // The first child of c8d is the state view; its children 0 and 1 are taken as the progress
        // view and the error icon.
        ViewGroup state = (ViewGroup) ((ViewGroup) home.findViewById(R.id.c8d)).getChildAt(0);
        View progress = state.getChildAt(0), errorIcon = state.getChildAt(1);
        Gateway.waitFor(() -> errorIcon.getVisibility() == View.VISIBLE);
        StartScreen.settle();
        // A non-zero height and a visible global rect show the icon was really laid out on screen,
        // not merely marked VISIBLE.
        assertTrue(errorIcon.getHeight() > 0 && errorIcon.getGlobalVisibleRect(new Rect()));
        assertEquals(View.GONE, progress.getVisibility());
        RecyclerView list = home.findViewById(R.id.b4z);
        assertEquals(1, list.getAdapter().getItemCount()); // the footer alone

        // Switched back before the tap, so the retried request gets the normal feed.
        gateway.use("etao-home");
        state.performClick();
        Gateway.waitFor(() -> list.getAdapter().getItemCount() > 1);
        // Once the retried feed fills the list, the error state view is hidden.
        assertEquals(View.GONE, state.getVisibility());
    }

    private static Activity open() throws Exception {
        return StartScreen.run(new Intent().setClassName(RuntimeEnvironment.getApplication(), HomeActivity.class.getName()));
    }
}
