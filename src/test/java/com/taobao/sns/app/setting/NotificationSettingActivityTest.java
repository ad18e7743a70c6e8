package com.taobao.sns.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.login4android.Login;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.CallUpActivity;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.app.agoo.PushRedirectActivity;
import com.taobao.sns.app.setting.item.RightSwitchItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification settings, opened by the resident notification's settings button (PushRedirectActivity with
 * url "ws-setting-message"): a resident switch, and for a signed-in user vibrate and sound, each row on screen with its
 * title and switch; a switch's new state is what the settings keep.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingActivityTest {

    @After
    public void restore() {
        SettingDataModel.getInstance().isNotifyResident = true; // the settings' start values
        SettingDataModel.getInstance().isNotifyWithVibrate = false;
        Login.logout();
    }

    @Test
    public void settingsButtonOpensTheSwitchesAndTheyAreKept() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
        // the resident notification stands while the app runs: a screen of the app is in front
        StartScreen.run(new Intent(Intent.ACTION_VIEW, Uri.parse("etao://ws-setting-privacy"))
                .setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class));
        Login.logout(); // a start may sign in on its own (a session-invalid answer retries the sign-in)
        Intent settingsButton = new Intent(RuntimeEnvironment.getApplication(), PushRedirectActivity.class)
                .putExtra("url", "ws-setting-message");
        Activity shown = StartScreen.run(settingsButton);
        assertEquals(NotificationSettingActivity.class, shown.getClass());
        List<View> rows = rows(shown);
        assertEquals(1, rows.size()); // signed out: only the resident switch
        assertShows(rows.get(0), shown.getString(R.string.is_notification_resident));
        SettingDataModel settings = SettingDataModel.getInstance();
        rows.get(0).performClick(); // the resident notification off, and kept so
        assertTrue(!settings.isNotifyResident && !settings.getResidentSetting());

        Login.login(false);
        StartScreen.settle();
        Activity again = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get(); // opened again
        StartScreen.settle();
        rows = rows(again);
        assertEquals(3, rows.size());
        assertShows(rows.get(1), shown.getString(R.string.is_notification_vibrate));
        assertShows(rows.get(2), shown.getString(R.string.is_notification_sound));
        boolean vibrate = settings.isNotifyWithVibrate;
        rows.get(1).performClick();
        assertEquals(!vibrate, settings.isNotifyWithVibrate);
        assertEquals(!vibrate, rows.get(1).findViewById(R.id.bb5).isSelected());
    }

    /** The row is on screen with its title and its switch. */
    private static void assertShows(View row, String title) {
        TextView text = row.findViewById(R.id.bba);
        assertEquals(title, text.getText().toString());
        for (View shown : new View[] {row, text, row.findViewById(R.id.bb5)}) {
            assertTrue(shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0 && shown.getGlobalVisibleRect(new Rect()));
        }
    }

    private static List<View> rows(Activity screen) {
        ViewGroup list = screen.findViewById(R.id.setting_notification_list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() instanceof RightSwitchItem) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }
}
