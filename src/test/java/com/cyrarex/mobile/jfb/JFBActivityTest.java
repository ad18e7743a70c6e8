/*
 * Drives the sign-in screen through the panel manager against gateway answer sets for an open day,
 * a signed-out user and a stopped service. open() resets the panel path and the application, signs
 * in a fixed test user, opens the JFB panel, and checks that the banner fragment is resumed with
 * its layout gone. The @After hook clears the login so the session does not carry into the next
 * test. The calendar test matches today's date against the grid's last cell and the weekday
 * heading in its column.
 */
package com.cyrarex.mobile.jfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.youhui.uicomponent.BannerFragment;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * The sign-in screen (etao://jfbclain) of a signed-in user shows what com.cyrarex.credit.draw.status serves
 * over this month's calendar (com.cyrarex.credit.draw.calendar), under its banner fragment; a stopped service
 * is said so.
 */
@RunWith(RobolectricTestRunner.class)
public class JFBActivityTest {

    /**
     * Call this inside a test's gateway block, because the screen it opens queries the served
     * answers as it starts; it returns the started activity so each test reads its own views.
     */
    private static FragmentActivity open() throws Exception {
        // the old screens' singletons outlive each test's application in this JVM: start afresh
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        // a session as the login leaves it
        LoginInfo.getInstance().setUserInfo("1001", "tester", "sid-1", "ecode-1", new String[0]);
        PanelManager.getInstance().switchPanel(PanelForm.ID_JFB_CLAIN, null, null);
        FragmentActivity jfb = (FragmentActivity) StartScreen.run(StartScreen.nextStarted());
        assertTrue(jfb instanceof JFBActivity);
        Fragment banner = jfb.getSupportFragmentManager().findFragmentById(R.id.jfb_banner_fragment_warpper);
        // the banner fragment (a CommonBannerFragment) has no banners configured: it hides its place
        assertTrue(banner instanceof BannerFragment && banner.isResumed());
        assertEquals(View.GONE, jfb.findViewById(R.id.jfb_banner_layout).getVisibility());
        return jfb;
    }

    @After
    public void signOut() {
        // Runs after every test, the signed-out one included, so a session set through open()
        // never reaches a later test.
        LoginInfo.clear();
    }

    @Test
    public void anOpenDayAsksToShakeForTheDaysCreditOverThisMonthsCalendar() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-jfb")) {
            FragmentActivity jfb = open();
            View root = jfb.getWindow().getDecorView();
            // waitFor retries until the served status line is on screen, so the reads that follow
            // see the page after the answer arrived.
            Gateway.waitFor(() -> StartScreen.shown(root).contains("摇摇签到，即可领取1个集分宝|"));
            Calendar today = Calendar.getInstance();
            String shown = StartScreen.shown(root);
            // Calendar.MONTH counts from zero, so May (4) must appear as "5月", e.g. "2024年5月|".
            assertTrue(shown, shown.contains(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月|"));
            assertTrue(shown, shown.contains("一|二|三|四|五|六|日|"));
            assertTrue(StartScreen.shows(jfb.findViewById(R.id.gifView)));
            assertTrue(StartScreen.shows(jfb.findViewById(R.id.jfb_clain_status_img)));

            // today, the grid's last day, shows in the column of its weekday's heading
            GridView grid = jfb.findViewById(R.id.calendar_gridView);
            View todayCell = grid.getChildAt(grid.getChildCount() - 1);
            assertTrue(StartScreen.shows(todayCell));
            assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), StartScreen.shown(todayCell).replace("|", ""));
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and (d + 5) % 7 turns it into a
            // Monday-first index: Monday 2 gives 0, Wednesday 4 gives 2, Sunday 1 gives 6,
            // matching "一二三四五六日". The headings are the grid's first seven children, so the same
            // index picks the heading view and its expected character.
            View heading = grid.getChildAt((today.get(Calendar.DAY_OF_WEEK) + 5) % 7);
            assertEquals("一二三四五六日".charAt((today.get(Calendar.DAY_OF_WEEK) + 5) % 7) + "|", StartScreen.shown(heading));
            // Equal left edges put today's cell in the column of its weekday heading.
            assertEquals(heading.getLeft(), todayCell.getLeft());
        }
    }

    @Test
    public void signedOutItAsksToSignInAndLeavesNoProgressShown() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-jfb")) {
            // This repeats open()'s reset without signing in, and clearing LoginInfo first means
            // no earlier session can make the screen look signed in.
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            LoginInfo.clear();
            PanelManager.getInstance().switchPanel(PanelForm.ID_JFB_CLAIN, null, null);
            FragmentActivity jfb = (FragmentActivity) StartScreen.run(StartScreen.nextStarted());
            TextView stats = jfb.findViewById(R.id.jfb_clain_stats);
            assertEquals("您尚未登录，签到请先点此立即登录", stats.getText().toString());
            // The latest dialog must not be showing: asking to sign in leaves no progress dialog
            // up.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void aStoppedServiceSaysSo() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-jfb-stop")) {
            TextView stats = open().findViewById(R.id.jfb_clain_stats);
            // Waiting on the "抱歉" prefix lets the served stop answer arrive before the full text
            // is compared.
            Gateway.waitFor(() -> stats.getText().toString().startsWith("抱歉"));
            assertEquals("抱歉!系统不让领集分宝啦!", stats.getText().toString());
            assertTrue(StartScreen.shows(stats));
        }
    }
}
