package com.cyrarex.mobile.temai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shown;
import static com.taobao.sns.StartScreen.shownTexts;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cyrarex.mobile.common.panel.PanelForm;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.views.LoadMoreGridViewContainer;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import in.srain.cube.views.list.ListPageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A brand's sale line on the sale home opens the brand's list: its grid, in the pull-to-refresh frame, shows the
 * served items with sale and original price, discount and Jifenbao rebate; after a failed load the brand loads again.
 */
@RunWith(RobolectricTestRunner.class)
public class TMListActivityTest {

    @Test
    public void brandSaleListsServedItems() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-tmhome")) {
            ListView brands = openSaleHome();
            gateway.use("oldapp-tmlist");
            Activity list = openBrand(brands);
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

    @Test
    public void brandLoadsAfterAFailedLoad() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-tmhome")) {
            ListView brands = openSaleHome();
            gateway.use("oldapp-tmlist-fail");
            Activity failed = openBrand(brands);
            ListPageInfo<?> paging = TMListDataModel.getInstance().getListPageInfo();
            Gateway.waitFor(() -> takesALoad(paging));
            failed.finish();

            gateway.use("oldapp-tmlist");
            View root = openBrand(brands).getWindow().getDecorView();
            Gateway.waitFor(() -> shown(root).contains("轻跑鞋"));
            String shown = shown(root);
            assertTrue(shown, shown.startsWith("返回|耐克特卖|轻跑鞋|￥299|"));
        }
    }

    /** The sale home, after the app's init, with its brand lines served. */
    private static ListView openSaleHome() throws Exception {
        // a user taps their way there: the screen is in touch mode, as on a device (out of it, the grid's key selection
        // stays on its footer when the rows come after the grid's first layout, which scrolls the first row off the top)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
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
        return brands;
    }

    /** Taps the first brand's line (耐克). */
    private static Activity openBrand(ListView brands) throws Exception {
        brands.getChildAt(1).findViewById(R.id.tm_home_list_item_g4).performClick();
        Activity list = StartScreen.run(StartScreen.nextStarted());
        assertTrue(list instanceof TMListActivity);
        return list;
    }

    /** The brand's paging takes a new load (the last one has ended); the lock is handed straight back. */
    private static boolean takesALoad(ListPageInfo<?> paging) {
        boolean free = paging.tryEnterLock();
        if (free) {
            paging.unlock();
        }
        return free;
    }
}
