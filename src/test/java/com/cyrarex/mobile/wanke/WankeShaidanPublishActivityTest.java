package com.cyrarex.mobile.wanke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A signed-in user's post (etao://wanke_publish) goes to com.cyrarex.wanke.item.add: a taken post opens its
 * detail, a refused one stays with the server's reason shown.
 */
@RunWith(RobolectricTestRunner.class)
public class WankeShaidanPublishActivityTest {

    /**
     * Returns right after the tap, before any answer arrives, so callers must already hold their
     * gateway open and then wait on the outcome themselves.
     */
    private static Activity writeAndPublish() throws Exception {
        // the old screens' singletons outlive each test's application in this JVM: start afresh
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        // a session as the login leaves it
        LoginInfo.getInstance().setUserInfo("1001", "tester", "sid-1", "ecode-1", new String[0]);
        // The schema jump fires the start intent that nextStarted then returns; site_id=12 rides
        // along in the query.
        JumpModule.jumpToPageByEtaoSchema("etao://wanke_publish?site_id=12");
        Activity publish = StartScreen.run(StartScreen.nextStarted());
        // Guards that the schema resolves to the publish screen, so later failures concern
        // publishing and not routing.
        assertTrue(publish instanceof WankeShaidanPublishActivity);
        ((EditText) publish.findViewById(R.id.wanke_shaidan_publish_title)).setText("保温杯用了一周");
        ((EditText) publish.findViewById(R.id.wanke_shaidan_publish_edittext)).setText("保温效果很好，早上倒的水到下午还是烫的，推荐。");
        publish.findViewById(R.id.btn_wanke_shaidan_publish).performClick();
        return publish;
    }

    @After
    public void signOut() {
        LoginInfo.clear();
    }

    @Test
    public void aTakenPostOpensItsDetail() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-wankepublish")) {
            Activity publish = writeAndPublish();
            // Finishing marks the accepted path; the detail intent is only looked for after it.
            Gateway.waitFor(publish::isFinishing);
            Intent detail = StartScreen.nextStarted();
            assertNotNull(detail);
            assertEquals(WankeShaidanFeedDetailActivity.class.getName(), detail.getComponent().getClassName());
            // "9001" is the post id from the served answer, handed on to the detail screen.
            assertEquals("9001", detail.getStringExtra("wanke_id"));
        }
    }

    @Test
    public void aRefusedPostStaysWithTheReason() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-wankepublish-fail")) {
            Activity publish = writeAndPublish();
            // Waits for any toast to appear, then checks that its text is the server's reason.
            Gateway.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("标题含有不允许的词", ShadowToast.getTextOfLatestToast());
            assertFalse(publish.isFinishing());
        }
    }
}
