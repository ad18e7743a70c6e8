/*
 * Shows subcategories for the cat_name extra, which also serves as the header title and the
 * page-log argument.
 */
package com.cyrarex.mobile.search;

import android.os.Bundle;

import com.cyrarex.mobile.search.home.views.SearchSubCategoryView;
import com.taobao.etao.R;

public class SearchSubCatListActivity extends TitleBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_sub_cat);

        Bundle bundle = getIntent().getExtras();
        String keyword = bundle.getString("cat_name");
        setHeaderTitle(keyword);

        SearchSubCategoryView subCategoryView = (SearchSubCategoryView) findViewById(R.id.ly_search_sub_cate_view);
        subCategoryView.showSubCatInfos(keyword);
        
        // Logged as cat=<name>; for example, the name shoes gives cat=shoes.
        this.createPage("Page_SearchSub", "cat=" + keyword);
    }

    @Override
    public int getPanelID() {
        return 44;
    }

}
