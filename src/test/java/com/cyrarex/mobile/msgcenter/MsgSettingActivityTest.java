/*
 * Opens message settings against the "oldapp-msglist" answers and reads the shown text of the
 * whole window twice. First, once a served category appears, the texts must start with the title,
 * the three switch labels, the quiet hours 23:00 to 08:00 and the first category, and the sound
 * switch must show. Then the page's ScrollView is scrolled to the bottom and, after the UI
 * settles, the texts must end with the last two served categories.
 */
package com.cyrarex.mobile.msgcenter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Message settings show the sound, vibration and do-not-disturb switches, the do-not-disturb hours (23:00 to
 * 08:00 unless changed) and the categories that mtop.etao.messagecenter.category.unread.count serves. */
@RunWith(RobolectricTestRunner.class)
public class MsgSettingActivityTest {

    @Test
    public void showsSwitchesDefaultQuietHoursAndServedCategories() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-msglist")) {
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            PanelManager.getInstance().switchPanel(PanelForm.ID_MSG_SETTING, null, null);
            Activity shown = StartScreen.run(StartScreen.nextStarted());
            assertTrue(shown instanceof MsgSettingActivity);
            View root = shown.getWindow().getDecorView();
            // Waiting for the first served category makes sure the category answer is in before
            // the texts are read.
            Gateway.waitFor(() -> StartScreen.shown(root).contains("降价提醒|"));
            String texts = StartScreen.shown(root);
            assertTrue(texts, texts.startsWith("消息设置|声音提醒|震动提醒|免打扰|免打扰时段|23:00|至|08:00|消息订阅|降价提醒|"));
            assertTrue(StartScreen.shows(shown.findViewById(R.id.voice_switch)));
            // the last categories show once the page is scrolled down
            ScrollView page = StartScreen.find(root, ScrollView.class);
            // fullScroll with FOCUS_DOWN moves to the bottom of the page, and settle lets layout
            // run so the lower categories count as shown.
            page.fullScroll(View.FOCUS_DOWN);
            StartScreen.settle();
            texts = StartScreen.shown(root);
            // endsWith also requires that no visible text follows the last category.
            assertTrue(texts, texts.endsWith("集分宝|系统消息|"));
        }
    }
}
