package com.cyrarex.mobile.temai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shownTexts;
import static com.taobao.sns.StartScreen.shows;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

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

import java.util.List;

/** The sale home shows the brands com.cyrarex.temai.index.data serves, one row each under its header row. */
@RunWith(RobolectricTestRunner.class)
public class TMHomeActivityTest {

    @Test
    public void servedBrandsShow() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-tmhome")) {
            // after the app's init, as on a device (it starts Cube, whose display sizes the tiles)
            StartScreen.initApp();
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // as an etao://tmHome link opens its panel
            PanelManager.getInstance().switchPanel(PanelForm.ID_TM_HOME, null, null);
            Activity home = StartScreen.run(StartScreen.nextStarted());
            assertTrue(home instanceof TMHomeActivity);
            ListView list = home.findViewById(R.id.tm_home_list);
            Gateway.waitFor(() -> list.getAdapter().getCount() == 3);
            StartScreen.settle();

            assertEquals(List.of("特卖", "耐克", "剩余3", "全场五折", "包邮", "阿迪达斯", "剩余1"),
                    shownTexts(home.getWindow().getDecorView()));
            View first = list.getChildAt(1);
            assertTrue(shows(first.findViewById(R.id.tm_home_list_item_remain_time_icon_new)));
            assertTrue(shows(first.findViewById(R.id.tm_home_list_item_g1)));
            assertTrue(shows(list.getChildAt(2).findViewById(R.id.tm_home_list_item_remain_time_icon_old)));
        }
    }
}
