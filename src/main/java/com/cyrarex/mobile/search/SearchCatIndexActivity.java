/*
 * Shows the category index screen. It inflates a layout and gives its BlockListView to
 * SearchHomeSuggestCatViewController. It then requests the search index data and passes the "cat"
 * part of the result to that controller. The request can answer after the screen is gone, so a
 * flag set in onDestroy guards the display step.
 */
package com.cyrarex.mobile.search;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.cyrarex.mobile.search.home.data.SearchHomeDataModel;
import com.cyrarex.mobile.search.home.views.SearchHomeSuggestCatViewController;
import com.taobao.etao.R;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestJsonHandler;
import in.srain.cube.request.JsonData;
import in.srain.cube.views.block.BlockListView;

public class SearchCatIndexActivity extends TitleBaseActivity {

    private SearchHomeSuggestCatViewController mSearchCatViewController = null;

    /**
     * Set only in onDestroy and read by showData, so a data callback that arrives late does not
     * touch the views of a finished screen.
     */
    private boolean mIsDestoried = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ht_search_cat,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));

        setHeaderTitle("类目");

        mSearchCatViewController = new SearchHomeSuggestCatViewController(
                this, (BlockListView) findViewById(R.id.ht_ly_search_cat_container));

        // The handler ignores the result type and the out-of-date flag, so cached and fresh
        // answers take the same display path.
        SearchHomeDataModel.getSearchIndexData(new CacheAbleRequestJsonHandler() {

            @Override
            public void onCacheAbleRequestFinish(JsonData data, CacheAbleRequest.ResultType type, boolean outOfDate) {

                showData(data);
            }
        });
        
        this.createPage("Page_Category");
    }

    private void showData(JsonData jsonData) {
        // Skips a result with no entries, and any callback that runs after onDestroy.
        if (jsonData.length() != 0 && !mIsDestoried) {
            mSearchCatViewController.showData(jsonData.optJson("cat"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsDestoried = true;
    }

    @Override
    public int getPanelID() {
        
        // The panel system identifies this screen by the id returned here.
        return 93;
    }
}
