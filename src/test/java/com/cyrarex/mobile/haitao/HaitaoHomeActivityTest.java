package com.cyrarex.mobile.haitao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shown;
import static com.taobao.sns.StartScreen.shownTexts;
import static com.taobao.sns.StartScreen.shows;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.jump.JumpModule;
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
 * The overseas home, opened by its etao://agencyIndex link (as the pay page's exit dialog opens it): under the banner
 * its grid, in the pull-to-refresh frame, shows mtop.daigou.itemService.querItemIndexInfo's items; a reference price
 * of 0 reads "暂无".
 */
@RunWith(RobolectricTestRunner.class)
public class HaitaoHomeActivityTest {

    @Test
    public void gridShowsTheServedItems() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-haitaohome")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            JumpModule.jumpToPageByEtaoSchema("etao://agencyIndex");
            Activity home = StartScreen.run(StartScreen.nextStarted());
            assertTrue(home instanceof HaitaoHomeActivity);
            View root = home.getWindow().getDecorView();
            Gateway.waitFor(() -> shown(root).equals("海淘代购|澳洲进口奶粉|199.00|国内参考价：￥265|"));

            assertEquals(List.of("海淘代购", "澳洲进口奶粉", "199.00", "国内参考价：￥265"), shownTexts(root));
            assertTrue(shows(home.findViewById(R.id.haitao_home_header_image)));
            GridView grid = ((LoadMoreGridViewContainer) home.findViewById(R.id.haitao_home_ptr_content)).getGridView();
            grid.setSelection(grid.getCount() - 1);
            Gateway.waitFor(() -> shown(root).endsWith("日本保温杯|128.00|国内参考价：暂无|没有更多了|"));
            String end = shown(root);
            assertTrue(end, end.endsWith("日本保温杯|128.00|国内参考价：暂无|没有更多了|"));
        }
    }
}
