/*
 * Checks the order-message page with and without the old app's sign-in. Signed out, the test
 * builds MsgOrderActivity from the started intent and calls only create, then expects the next
 * started activity to be LoginActivity. Signed in with a fixed test session and the
 * "oldapp-msglist" answers, the page runs fully, and its shown texts must be exactly the
 * subscription heading and the three served categories. The @After hook clears the session after
 * each test.
 */
package com.cyrarex.mobile.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.login.LoginActivity;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Order messages need the old app's sign-in: signed out, the page asks for login before listing anything;
 * signed in, it lists the categories that mtop.etao.messagecenter.category.unread.count serves. */
@RunWith(RobolectricTestRunner.class)
public class MsgOrderActivityTest {

    @After
    public void signOut() {
        // LoginInfo is reached through getInstance, so a session set in one test would otherwise
        // still be there in the next.
        LoginInfo.clear();
    }

    @Test
    public void signedOutAsksForLogin() throws Exception {
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        PanelManager.getInstance().switchPanel(PanelForm.ID_MSG_ORDER, null, null);
        // Taking the panel's intent here leaves the next nextStarted call to return whatever the
        // activity itself starts.
        Intent open = StartScreen.nextStarted();
        // Only create runs, so the login redirect has to come from onCreate; no gateway is opened
        // because nothing should be queried before login.
        Robolectric.buildActivity(MsgOrderActivity.class, open).create();
        assertEquals(LoginActivity.class.getName(), StartScreen.nextStarted().getComponent().getClassName());
    }

    @Test
    public void signedInListsTheServedCategories() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-msglist")) {
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // a session as the login leaves it
            LoginInfo.getInstance().setUserInfo("1001", "tester", "sid-1", "ecode-1", new String[0]);
            PanelManager.getInstance().switchPanel(PanelForm.ID_MSG_ORDER, null, null);
            Activity order = StartScreen.run(StartScreen.nextStarted());
            assertTrue(order instanceof MsgOrderActivity);
            View root = order.getWindow().getDecorView();
            Gateway.waitFor(() -> StartScreen.shown(root).contains("系统消息|"));
            // Exact equality: any other visible text, or the categories in another order, fails.
            assertEquals("消息订阅|降价提醒|集分宝|系统消息|", StartScreen.shown(root));
        }
    }
}
