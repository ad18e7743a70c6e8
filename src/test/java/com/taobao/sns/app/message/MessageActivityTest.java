/*
 * Robolectric tests of the message centre. The deep link goes through CallUpActivity, which must
 * land on MessageActivity, and each tab is a MsgDiscountFragment identified by its pos argument.
 * Every test runs against a Gateway of canned answers, opened in start() before app init and login
 * and closed in close(). find and state are static helpers for text search and state-view lookup.
 * firstTab switches the answers, opens the screen and waits until the state view's spinner is
 * gone.
 */
package com.taobao.sns.app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.login4android.Login;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.CallUpActivity;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The message centre's tabs (MsgDiscountFragment each, opened by etao://ws-message): a tab asks
 * mtop.etao.user.message.list when chosen; a failed or empty first page shows the container's state view.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    /**
     * Open for a whole test so that use() can switch its answers; closed after each test.
     */
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        // Served first, so it is already up when init and login run.
        gateway = Gateway.serve("sns-shell");
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
        Login.login(false);
    }

    @After
    public void close() {
        gateway.close();
    }

    /**
     * Returns the view of the tab fragment whose pos argument matches, or null when no such
     * fragment exists yet. getArguments() is dereferenced without a check, so every
     * MsgDiscountFragment is expected to carry arguments.
     */
    private static View tab(FragmentActivity msg, int pos) {
        for (Fragment f : msg.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgDiscountFragment && f.getArguments().getInt("pos") == pos) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly;
     * contentEquals compares against the CharSequence, so spans don't matter. A null view (a tab
     * not created yet) is neither TextView nor ViewGroup and yields null, which lets waitFor keep
     * polling.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tab other than the first asks for its messages only when it is chosen. */
    @Test
    public void otherTabsLoadWhenChosen() throws Exception {
        FragmentActivity msg = (FragmentActivity) StartScreen.run(new Intent(Intent.ACTION_VIEW,
                Uri.parse("etao://ws-message")).setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class));
        // The first tab loads when the screen opens, so its message appears while tab 1 still
        // shows none.
        Gateway.waitFor(() -> find(tab(msg, 0), "Your rebate of 3.20 is in") != null);
        assertNull(find(tab(msg, 1), "Your rebate of 3.20 is in"));

        ((View) find(msg.getWindow().getDecorView(), "优惠消息").getParent()).performClick();
        Gateway.waitFor(() -> find(tab(msg, 1), "Your rebate of 3.20 is in") != null);
        assertNotNull(find(tab(msg, 1), "Your rebate of 3.20 is in"));
        // Tab 2 was never chosen, so it still has no messages.
        assertNull(find(tab(msg, 2), "Your rebate of 3.20 is in"));
    }

    /** The first tab's fragment view, once its first page has answered (the state view has no progress). */
    private static View firstTab(String answers, Gateway gateway) throws Exception {
        // Answers are switched before the screen opens so that the first page request receives
        // them.
        gateway.use(answers);
        FragmentActivity msg = (FragmentActivity) StartScreen.run(new Intent(Intent.ACTION_VIEW,
                Uri.parse("etao://ws-message")).setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class));
        assertEquals(MessageActivity.class, msg.getClass());
        View tab = null;
        // The same search as tab(msg, 0), done inline.
        for (Fragment f : msg.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgDiscountFragment && f.getArguments().getInt("pos") == 0) {
                tab = f.getView();
            }
        }
        ViewGroup container = tab.findViewById(R.id.atm);
        // Waits until the state view exists and its first child, the progress bar, is GONE, which
        // means the first page has answered.
        Gateway.waitFor(() -> state(container) != null && state(container).getChildAt(0).getVisibility() == View.GONE);
        return tab;
    }

    /**
     * The container's last child counts as the state view only when it is a LinearLayout whose
     * first child is a ProgressBar; otherwise the result is null. Child 1 is the icon the two
     * tests below check.
     */
    static ViewGroup state(ViewGroup container) {
        View last = container.getChildAt(container.getChildCount() - 1);
        return last instanceof android.widget.LinearLayout && ((ViewGroup) last).getChildAt(0) instanceof android.widget.ProgressBar
                ? (ViewGroup) last : null;
    }

    @Test
    public void failedFirstPageShowsTheErrorStateWithoutIcon() throws Exception {
        View tab = firstTab("sns-message-fail", gateway);
        ViewGroup state = state(tab.findViewById(R.id.atm));
        assertEquals(View.VISIBLE, state.getVisibility());
        // On failure the state view is shown but its icon, child 1, is hidden.
        assertEquals(View.GONE, state.getChildAt(1).getVisibility());
    }

    @Test
    public void emptyFirstPageShowsTheEmptyStateWithItsIcon() throws Exception {
        View tab = firstTab("sns-message-empty", gateway);
        ViewGroup state = state(tab.findViewById(R.id.atm));
        assertEquals(View.VISIBLE, state.getVisibility());
        // The empty state keeps its icon visible, which is what tells it apart from the error
        // state.
        assertEquals(View.VISIBLE, state.getChildAt(1).getVisibility());
    }
}
