/*
 * Opens the "mine" panel after a reset and checks two shortcut labels built from the shipped
 * myFourThreePage config. It then repeats the opening with that config's content replaced by
 * truncated JSON, to show that the screen still comes up. The content is restored in a finally
 * block because the config module, reached through getInstance(), is shared by the tests that
 * follow.
 */
package com.cyrarex.mobile.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.configcenter.data.ConfigCenterModule;
import com.cyrarex.mobile.configcenter.data.ConfigDO;
import com.taobao.etao.R;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "mine" panel builds its shortcuts from the myFourThreePage config that ships with the app. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    @Test
    public void shortcutsComeFromTheConfig() throws Exception {
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        PanelManager.getInstance().switchPanel(PanelForm.ID_MY_INFO, null, null);
        Activity mine = StartScreen.run(StartScreen.nextStarted());

        assertTrue(mine instanceof MyInfoActivity);
        assertEquals("我的收藏", ((TextView) mine.findViewById(R.id.wode_my_favor)).getText().toString());
        assertEquals("优惠券", ((TextView) mine.findViewById(R.id.wode_my_yhq)).getText().toString());
    }

    @Test
    public void aBrokenConfigStillOpensThePage() throws Exception {
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        // getConfig is called before getConfigDO, so the entry exists when its object is fetched
        // for editing.
        ConfigCenterModule.getInstance().getConfig("myFourThreePage");
        ConfigDO config = ConfigCenterModule.getInstance().getConfigDO("myFourThreePage");
        // The shipped content is kept so it can be put back whatever the outcome.
        String shipped = config.getContent();
        // The JSON stops after an open array, an open object and a key, so it cannot parse.
        config.setContent("[[{\"items\":");
        try {
            PanelManager.getInstance().switchPanel(PanelForm.ID_MY_INFO, null, null);
            Activity mine = StartScreen.run(StartScreen.nextStarted());

            assertTrue(mine instanceof MyInfoActivity);
        } finally {
            // Restored even when an assertion fails, so later tests see the shipped config.
            config.setContent(shipped);
        }
    }
}
