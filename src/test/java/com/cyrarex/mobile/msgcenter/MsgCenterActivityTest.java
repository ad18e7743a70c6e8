package com.cyrarex.mobile.msgcenter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message center (etao://msg_center) lists the categories that mtop.etao.messagecenter.category.unread.count
 * serves, each with its latest message, time and unread count, under its mark-all-read. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {

    @Test
    public void listsServedCategoriesWithTheirLatestMessage() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-msglist")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            PanelManager.getInstance().switchPanel(PanelForm.ID_MSG_CENTER, null, null);
            Activity center = StartScreen.run(StartScreen.nextStarted());
            assertTrue(center instanceof MsgCenterActivity);
            View root = center.getWindow().getDecorView();
            Gateway.waitFor(() -> StartScreen.shown(root).contains("系统消息|"));
            String shown = StartScreen.shown(root);
            assertTrue(shown, shown.contains("消息中心|全部标为已读|"
                    + "降价提醒|2024-05-06 10:22:00|您关注的保温杯开始特卖|2|"
                    + "集分宝|2024-05-05 09:00:00|今天的集分宝还没有领取哦|1|"
                    + "系统消息|2024-05-01 12:00:00|一淘客户端有新版本啦|"));
        }
    }
}
