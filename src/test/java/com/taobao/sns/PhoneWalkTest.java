package com.taobao.sns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISTabBaseActivity;
import com.taobao.sns.views.tab.ISTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ways in from the start on a phone of 360 x 740 dp, by touch: the privacy dialog, the home's tabs, the sale's
 * categories, the sign-in, the cart's title and the user centre. Each control on the way is on the screen, not 0 px,
 * and is what a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest {

    @Before
    @After
    public void freshProcess() throws Exception {
        StartScreen.freshProcess();
    }

    @Test
    public void eachControlOnTheWayInShowsAndTakesATouch() throws Exception {
        try (Gateway gateway = Gateway.serve("etao-home")) {
            Activity launcher = StartScreen.run(StartScreen.launcherIntent());
            AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
            reachable(privacy.getButton(DialogInterface.BUTTON_NEGATIVE));
            tap(privacy.getButton(DialogInterface.BUTTON_POSITIVE));
            assertTrue(launcher.isFinishing());
            Activity home = StartScreen.run(StartScreen.nextStarted());
            ISTabView tabs = ((ISTabBaseActivity) home).mActivityTabView;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                reachable(tabs.getViewByIndex(i));
            }

            gateway.use("etao-temai");
            Activity temai = opened(tabs.getViewByIndex(1));
            Gateway.waitFor(() -> temai.findViewById(R.id.brk).getVisibility() == View.VISIBLE);
            for (String category : new String[] {"精选", "女装", "家居"}) {
                reachable(StartScreen.textView(temai.findViewById(R.id.brk), category));
            }

            gateway.use("trade-cart");
            Activity signIn = opened(((ISTabBaseActivity) temai).mActivityTabView.getViewByIndex(2));
            reachable(signIn.findViewById(R.id.sns_pre_login_close));
            reachable(signIn.findViewById(R.id.sns_pre_login_alipay));
            reachable(signIn.findViewById(R.id.sns_pre_login_sms));
            Activity cart = opened(signIn.findViewById(R.id.sns_pre_login_taobao));
            assertEquals("com.taobao.etao.newcart.NewCartActivity", cart.getClass().getName());
            shows(cart.findViewById(R.id.awh));
            shows(cart.findViewById(R.id.awg));
            reachable(cart.findViewById(R.id.awf));

            gateway.use("sns-shell");
            Activity mine = opened(((ISTabBaseActivity) cart).mActivityTabView.getViewByIndex(3));
            TextView name = mine.findViewById(R.id.user_center_user_name);
            Gateway.waitFor(() -> name.isShown() && name.length() > 0);
            shows(name);
            reachable(mine.findViewById(R.id.user_center_user_share));
            reachable(mine.findViewById(R.id.user_center_rule));
            tap(mine.findViewById(R.id.btn_open_databoard));
            reachable(mine.findViewById(R.id.btn_close_databoard));
            reachable(mine.findViewById(R.id.uc_share_user_logo));
        }
    }

    /** Taps the view and returns the screen that the tap opened. */
    private static Activity opened(View view) throws Exception {
        tap(view);
        Gateway.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return StartScreen.run(StartScreen.nextStarted());
    }

    /** A touch at the view's centre, as a finger gives it, once the view is shown and reached there. */
    private static void tap(View view) throws Exception {
        int[] centre = reachable(view);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, centre[0], centre[1], 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        StartScreen.settle();
    }

    /** The view is shown, not 0 px, inside its window, and a touch at its centre goes to it; returns the centre. */
    private static int[] reachable(View view) {
        int[] centre = shows(view);
        View taker = taker(view.getRootView(), centre[0], centre[1]);
        assertSame("a touch on " + name(view) + " goes to " + (taker == null ? "nothing" : name(taker)), view, taker);
        return centre;
    }

    private static int[] shows(View view) {
        assertNotNull(view);
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(name(view) + " is not shown or 0 px", StartScreen.shows(view));
        assertTrue(name(view) + " lies off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** The view that takes a touch at (x, y) of the window: the topmost clickable one there, as a touch is handed down. */
    private static View taker(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.isShown() || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View taker = taker(((ViewGroup) view).getChildAt(i), x, y);
            if (taker != null) {
                return taker;
            }
        }
        return view.isClickable() ? view : null;
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
    }
}
