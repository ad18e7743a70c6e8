/*
 * Initializes the shared shop list model with the cat extra and titles the screen from the title
 * extra. ShopListViewController then loads data over the window's view tree.
 */
package com.cyrarex.mobile.search;

import android.os.Bundle;
import android.view.View;

import com.cyrarex.mobile.search.shop.ShopListViewController;
import com.cyrarex.mobile.search.shop.data.SearchShopListDataModel;
import com.taobao.etao.R;

public class SearchShopListActivity extends TitleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       Bundle bundle = getIntent().getExtras();

        setContentView(R.layout.activity_search_shop_list);
        SearchShopListDataModel.getInstance().init(bundle.getString("cat"));
        setHeaderTitle(bundle.getString("title"));

        // The controller gets the decor view, so it searches the whole window's view tree rather
        // than one container.
        View view = getWindow().getDecorView();
        ShopListViewController controller = new ShopListViewController(view);
        controller.loadData();
        
        this.createPage("Page_SearchRecmdShopList", "");
    }

    @Override
    public int getPanelID() {
       return 55;
    }

}
