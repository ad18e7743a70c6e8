/*
 * Starts the app center SDK, then opens the dialog activity with an apk id, an app id, dialog type
 * 0 and the note text as extras. The dialog it shows is found through ShadowDialog. One test
 * checks the title, message and negative button texts, and that clicking that button finishes the
 * activity. The other sends a status change for a different app and checks that the dialog stays
 * up.
 */
package com.taobao.appcenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.taobao.appcenter.sdk.downloadmanage.business.AppStateManager;
import com.taobao.etao.R;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app center's update dialog shows the new version's notes; "use the old version" closes it. */
@RunWith(RobolectricTestRunner.class)
public class TaoaSdkDialogActivityTest {

    @Test
    public void showsTheReleaseNoteAndClosesOnUseOldVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As the update module does; its check reaches no app-store server here, so only the extras below open the dialog.
        AppCenterSdk.create(app, "etaoSDK", 0);
        Intent intent = new Intent(app, TaoaSdkDialogActivity.class)
                .putExtra(AppCenterSdk.KEY_TARGET_APK_ID, 11L).putExtra(AppCenterSdk.KEY_TARGET_APP_ID, 22L)
                .putExtra(AppCenterSdk.KEY_DIALOG_TYPE, 0).putExtra(AppCenterSdk.KEY_DIALOG_CONTENT, "修复了已知问题");
        TaoaSdkDialogActivity activity = (TaoaSdkDialogActivity) StartScreen.run(intent);
        // Runs pending main-looper work so the dialog is showing before it is looked up.
        StartScreen.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("更新提醒", ((TextView) dialog.findViewById(R.id.taoapp_dialog_title)).getText().toString());
        assertEquals("修复了已知问题", ((TextView) dialog.findViewById(R.id.taoapp_dialog_message)).getText().toString());

        TextView oldVersion = dialog.findViewById(R.id.taoapp_dialog_negative);
        assertEquals("使用旧版", oldVersion.getText().toString());
        oldVersion.performClick();
        // Lets the click's effects run before checking that the activity is finishing.
        StartScreen.settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherAppsPlacedOrderLeavesTheDialogOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppCenterSdk.create(app, "etaoSDK", 0);
        Intent intent = new Intent(app, TaoaSdkDialogActivity.class)
                .putExtra(AppCenterSdk.KEY_TARGET_APK_ID, 11L).putExtra(AppCenterSdk.KEY_TARGET_APP_ID, 22L)
                .putExtra(AppCenterSdk.KEY_DIALOG_TYPE, 0).putExtra(AppCenterSdk.KEY_DIALOG_CONTENT, "修复了已知问题");
        TaoaSdkDialogActivity activity = (TaoaSdkDialogActivity) StartScreen.run(intent);
        StartScreen.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Id 99 matches neither id in the intent, so this status change belongs to another app and
        // must leave the dialog and the activity alone.
        AppStateManager.getInstance().changeStatus(99L, 620);
        StartScreen.settle();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
