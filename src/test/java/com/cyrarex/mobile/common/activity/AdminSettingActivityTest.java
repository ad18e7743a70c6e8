/*
 * Clears the panel path list, re-initialises the application and switches to the admin setting
 * panel, then runs the intent that switch started. The test checks that the online environment
 * radio button is ticked. It then types a padded negative bucket and requires the exact rejection
 * toast.
 */
package com.cyrarex.mobile.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The developer settings tick the current server environment and take only a whole number as bucket. */
@RunWith(RobolectricTestRunner.class)
public class AdminSettingActivityTest {

    @Test
    public void ticksEnvAndRejectsANegativeBucket() throws Exception {
        // The panel path list outlives each test's application, so it is emptied before switching.
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        PanelManager.getInstance().switchPanel(PanelForm.ID_ADMIN_SETTING, null, null);
        // nextStarted supplies the intent the panel switch started.
        Activity admin = StartScreen.run(StartScreen.nextStarted());
        assertTrue(admin instanceof AdminSettingActivity);
        assertTrue(((RadioButton) admin.findViewById(R.id.admin_setting_online)).isChecked());

        ((EditText) admin.findViewById(R.id.bucket_edit)).setText(" -3 ");
        admin.findViewById(R.id.bucket_btn).performClick();
        // The input is negative and padded with spaces, and the toast text must match exactly.
        assertEquals("桶号必须是正整数", ShadowToast.getTextOfLatestToast());
    }
}
