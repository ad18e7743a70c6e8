package com.cyrarex.mobile.temai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sale home lists the brands com.cyrarex.temai.index.data serves, under its header row. */
@RunWith(RobolectricTestRunner.class)
public class TMHomeActivityTest {

    @Test
    public void servedBrandsAreListed() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-tmhome")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // as an etao://tmHome link opens its panel
            PanelManager.getInstance().switchPanel(PanelForm.ID_TM_HOME, null, null);
            Activity home = StartScreen.run(StartScreen.nextStarted());
            ListView list = home.findViewById(R.id.tm_home_list);
            Gateway.waitFor(() -> list.getAdapter().getCount() == 3);

            assertTrue(home instanceof TMHomeActivity);
            View second = list.getAdapter().getView(2, null, list);
            assertEquals("阿迪达斯", ((TextView) second.findViewById(R.id.tm_home_list_item_title)).getText().toString());
            View first = list.getAdapter().getView(1, null, list);
            assertEquals(View.VISIBLE, first.findViewById(R.id.tm_home_list_item_remain_time_icon_new).getVisibility());
            assertEquals("全场五折", ((TextView) first.findViewById(R.id.tm_home_list_item_g4_left)).getText().toString());
        }
    }
}
