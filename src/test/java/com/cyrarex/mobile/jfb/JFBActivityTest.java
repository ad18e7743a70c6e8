package com.cyrarex.mobile.jfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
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

/**
 * The sign-in screen (etao://jfbclain) of a signed-in user shows what com.cyrarex.credit.draw.status serves,
 * under its banner fragment; a stopped service is said so.
 */
@RunWith(RobolectricTestRunner.class)
public class JFBActivityTest {

    private static TextView open(String answers) throws Exception {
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
        return jfb.findViewById(R.id.jfb_clain_stats);
    }

    @After
    public void signOut() {
        LoginInfo.clear();
    }

    @Test
    public void anOpenDayAsksToShakeForTheDaysCredit() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-jfb")) {
            TextView stats = open("oldapp-jfb");
            Gateway.waitFor(() -> stats.getText().toString().startsWith("摇摇"));
            assertEquals("摇摇签到，即可领取1个集分宝", stats.getText().toString());
        }
    }

    @Test
    public void aStoppedServiceSaysSo() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-jfb-stop")) {
            TextView stats = open("oldapp-jfb-stop");
            Gateway.waitFor(() -> stats.getText().toString().startsWith("抱歉"));
            assertEquals("抱歉!系统不让领集分宝啦!", stats.getText().toString());
        }
    }
}
