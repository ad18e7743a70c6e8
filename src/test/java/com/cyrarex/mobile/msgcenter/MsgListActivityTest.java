/*
 * Opens one message category the way the message center opens a tapped category, against the
 * "oldapp-msglist" answers, and checks that the served messages reach the screen. The bundle
 * carries the category id and its title. The test waits until one expected message is shown, then
 * needs the title, a second message and a "去看看" action among the shown texts.
 */
package com.cyrarex.mobile.msgcenter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A message category of the message center lists the messages mtop.etao.messagecenter.message.refresh.list serves. */
@RunWith(RobolectricTestRunner.class)
public class MsgListActivityTest {

    @Test
    public void aCategoryListsItsServedMessages() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-msglist")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // as MsgCenterActivity opens a tapped category
            Bundle bundle = new Bundle();
            // Id "3" with title "降价提醒" is the price-drop category that the message center screen
            // lists from the same answer set.
            bundle.putString("categoryId", "3");
            bundle.putString("title", "降价提醒");
            PanelManager.getInstance().switchPanel(53, bundle, null);
            Activity list = StartScreen.run(StartScreen.nextStarted());
            assertTrue(list instanceof MsgListActivity);
            View root = list.getWindow().getDecorView();
            // The wait on one message comes before the single read, so the checks below see the
            // list after the answer arrived.
            Gateway.waitFor(() -> StartScreen.shown(root).contains("您关注的保温杯开始特卖|"));
            String texts = StartScreen.shown(root);
            // contains rather than equality leaves the order of these texts and any other shown
            // texts free.
            assertTrue(texts, texts.contains("降价提醒|") && texts.contains("您收藏的蓝牙耳机降价了|") && texts.contains("去看看|"));
        }
    }
}
