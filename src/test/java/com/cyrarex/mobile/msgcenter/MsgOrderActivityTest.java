package com.cyrarex.mobile.msgcenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.login.LoginActivity;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Order messages need the old app's sign-in: signed out, the page asks for login before listing anything. */
@RunWith(RobolectricTestRunner.class)
public class MsgOrderActivityTest {

    @Test
    public void signedOutAsksForLogin() throws Exception {
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        PanelManager.getInstance().switchPanel(PanelForm.ID_MSG_ORDER, null, null);
        Intent open = StartScreen.nextStarted();
        Robolectric.buildActivity(MsgOrderActivity.class, open).create();
        assertEquals(LoginActivity.class.getName(), StartScreen.nextStarted().getComponent().getClassName());
    }
}
