package com.cyrarex.mobile.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taobao.sns.StartScreen.shownTexts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.search.wanke.data.WankeDataModel;
import com.cyrarex.mobile.search.wanke.views.WankeSortView;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * An etao://wanke_search link shows the buying guide, the sort tabs and the products that mtop.etao.wanke.api
 * serves for its query; a product opens its page. A closed screen no longer follows the sort.
 */
@RunWith(RobolectricTestRunner.class)
public class WankeResultActivityTest {

    @Test
    public void aWankeSearchShowsTheServedProductsAndOpensOne() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-wankeresult")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            JumpModule.jumpToPageByEtaoSchema("etao://wanke_search?q=保温杯");
            Activity shown = StartScreen.run(StartScreen.nextStarted());
            assertTrue(shown instanceof WankeResultActivity);
            ListView list = shown.findViewById(R.id.wanke_list_view);
            // The count is taken on the wrapped adapter because the list carries header views,
            // which the raw adapter's count would include.
            Gateway.waitFor(() -> items(list).getCount() == 2);
            StartScreen.settle();

            List<String> texts = shownTexts(shown.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.containsAll(List.of("我们应该如何选择保温杯?", "1.看保温时长", "2.看容量",
                    "评分最高", "销量最高",
                    "象印保温杯 480ml", "￥189", "月销量320件", "9.1分", "高于平均分160%", "第1名", "保温效果好")));

            // Header rows come first, so the first product sits at position getHeaderViewsCount().
            // Its child index subtracts the first visible position, because getChildAt counts only
            // laid-out rows.
            int first = list.getHeaderViewsCount();
            list.performItemClick(list.getChildAt(first - list.getFirstVisiblePosition()), first,
                    list.getItemIdAtPosition(first));
            Intent detail = StartScreen.nextStarted();
            assertEquals(WankeDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("https://item.example/wanke/w1", detail.getStringExtra("url"));
            assertEquals("象印保温杯 480ml", detail.getStringExtra("title"));
        }
    }

    @Test
    public void aClosedResultScreenNoLongerFollowsSortChanges() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-wankeresult")) {
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            JumpModule.jumpToPageByEtaoSchema("etao://wanke_search?q=保温杯");
            ActivityController<WankeResultActivity> screen =
                    Robolectric.buildActivity(WankeResultActivity.class, StartScreen.nextStarted()).setup();
            StartScreen.settle();
            TextView sale = screen.get().findViewById(R.id.fake_search_sort_header).findViewById(R.id.sale_sort_text);
            // This colour is the baseline: a screen still listening after destroy would recolour
            // the sale tab when the notify below runs.
            int color = sale.getCurrentTextColor();

            // straight to destroy: stopping flushes the image cache, which the old app's start sets up and this test does not
            screen.pause().destroy();
            WankeDataModel.getInstance().notifySortChanged(WankeSortView.SALE_SORT);
            assertEquals(color, sale.getCurrentTextColor());
        }
    }

    private static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // When the list has headers or footers, HeaderViewListAdapter wraps its own adapter, and
        // unwrapping yields the product adapter. Any other adapter, or null, is returned as is.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
