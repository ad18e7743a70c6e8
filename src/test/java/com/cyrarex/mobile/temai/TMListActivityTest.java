package com.cyrarex.mobile.temai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shown;
import static com.taobao.sns.StartScreen.shownTexts;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.views.LoadMoreGridViewContainer;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A brand's sale line on the sale home opens the brand's list: its grid, in the pull-to-refresh frame, shows the
 * served items with sale and original price, discount and Jifenbao rebate.
 */
@RunWith(RobolectricTestRunner.class)
public class TMListActivityTest {

    @Test
    public void brandSaleListsServedItems() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-tmhome")) {
            // after the app's init, as on a device (it starts Cube, whose display sizes the tiles)
            StartScreen.initApp();
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            PanelManager.getInstance().switchPanel(PanelForm.ID_TM_HOME, null, null);
            Activity home = StartScreen.run(StartScreen.nextStarted());
            ListView brands = home.findViewById(R.id.tm_home_list);
            Gateway.waitFor(() -> brands.getAdapter().getCount() == 3);
            StartScreen.settle();

            gateway.use("oldapp-tmlist");
            brands.getChildAt(1).findViewById(R.id.tm_home_list_item_g4).performClick();
            Activity list = StartScreen.run(StartScreen.nextStarted());
            assertTrue(list instanceof TMListActivity);
            View root = list.getWindow().getDecorView();
            Gateway.waitFor(() -> shown(root).startsWith("返回|耐克特卖|轻跑鞋|￥299|￥599|5折|送30个集分宝|"));

            assertEquals(List.of("返回", "耐克特卖", "轻跑鞋", "￥299", "￥599", "5折", "送30个集分宝"), shownTexts(root).subList(0, 7));
            GridView grid = ((LoadMoreGridViewContainer) list.findViewById(R.id.tm_list_ptr_content)).getGridView();
            grid.setSelection(grid.getCount() - 1);
            Gateway.waitFor(() -> shown(root).endsWith("运动短裤|￥89|￥179|5折|送9个集分宝|没有更多了|"));
            String end = shown(root);
            assertTrue(end, end.endsWith("运动短裤|￥89|￥179|5折|送9个集分宝|没有更多了|"));
        }
    }
}
