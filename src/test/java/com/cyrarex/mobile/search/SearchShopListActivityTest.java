package com.cyrarex.mobile.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.search.util.SearchHub;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recommended-shop list of a category lists the served shops under its filter header, on screen; a tapped shop
 * opens its page (a Tmall shop's address for filter 1) under the shop's name.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchShopListActivityTest {

    @Test
    public void listsShopsAndOpensTheTappedOne() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-shoplist")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            SearchHub.gotoShopList("数码", "50008090");
            SearchShopListActivity activity = (SearchShopListActivity) StartScreen.run(StartScreen.nextStarted());
            ListView list = activity.findViewById(R.id.list_search_shop_list);
            Gateway.waitFor(() -> list.getAdapter().getCount() >= 3);

            // row 0 is the filter header
            assertEquals("数码小铺", ((TextView) list.getAdapter().getView(1, null, list)
                    .findViewById(R.id.tv_item_search_shop_list_name)).getText().toString());
            assertEquals("影音之家", ((TextView) list.getAdapter().getView(2, null, list)
                    .findViewById(R.id.tv_item_search_shop_list_name)).getText().toString());
            // on screen: the seller types over the shops' names
            StartScreen.settle();
            String shown = StartScreen.shown(activity.getWindow().getDecorView());
            assertTrue(shown, shown.contains("淘宝卖家|天猫商城|海外商家|数码小铺|影音之家|"));

            list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getAdapter().getItemId(1));
            Intent shop = StartScreen.nextStarted();
            assertEquals(SearchShopDetailActivity.class.getName(), shop.getComponent().getClassName());
            assertEquals("数码小铺", shop.getStringExtra("title"));
            assertEquals("http://shop.m.tmall.com/shop/shop_index.htm?shop_id=11", shop.getStringExtra("url"));
            SearchShopDetailActivity detail = (SearchShopDetailActivity) StartScreen.run(shop);
            assertEquals(false, detail.isFinishing());
        }
    }
}
