/*
 * Serves one shared, paged list of shops for a search category, fetched page by page from a remote
 * API. init must run before any query, since it creates the page info (20 per page) that
 * doQueryData reads for the start offset and page size; setType optionally narrows the query.
 * doQueryData sends the parameters, and the response handler unwraps a JSON string nested inside
 * the response, parses it into ShopListData, and passes its items and total count to
 * setRequestResult of the paged base class.
 */
package com.cyrarex.mobile.search.shop.data;

import com.cyrarex.mobile.common.request.ETaoMTopSimpleRequest;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.search.will.data.SearchDataModel;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestDefaultHandler;
import in.srain.cube.views.list.ListPageInfo;
import in.srain.cube.views.list.PagedListDataModel;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Function: 新店Model. <br/>
 *
 */
public class SearchShopListDataModel extends PagedListDataModel<ShopItemData> {

    private static SearchShopListDataModel sInstance;
    private static final String KEY_V = "v";
    private static final String KEY_CAT = "cat";
    private static final String KEY_TYPE = "type";
    private static final String KEY_S = "s";
    private static final String KEY_N = "n";
    private static final String V_SHOPLIST = "shoplist";
    private static final String LOG_TAG = "search_data";
    private static final boolean DEBUG = true;

    private String mCat = "";
    private int mType = -1;

    private SearchShopListDataModel() {
    }

    /**
     * Creates the single instance on the first call; category, type and paging then persist across
     * callers until init is called again.
     */
    public static SearchShopListDataModel getInstance() {
        if (sInstance == null) {
            sInstance = new SearchShopListDataModel();
        }
        return sInstance;
    }

    /**
     * Resets the type to -1, so setType must be called after init for the filter to apply.
     */
    public void init(String cat) {
        mListPageInfo = new ListPageInfo<ShopItemData>(20);
        mCat = cat;
        mType = -1;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    protected void doQueryData() {
        Map<String, String> data = new HashMap<String, String>();
        data.put(KEY_S, String.valueOf(mListPageInfo.getStart()));
        data.put(KEY_N, String.valueOf(mListPageInfo.getNumPerPage()));
        data.put(KEY_V, V_SHOPLIST);
        data.put(KEY_CAT, mCat);
        // -1 means no type filter, and the type key is left out; e.g. after init("x") and
        // setType(2), the map holds s, n=20, v=shoplist, cat=x and type=2.
        if (mType != -1) {
            data.put(KEY_TYPE, String.valueOf(mType));
        }

        ETaoMTopSimpleRequest<ShopListData> request =
                new ETaoMTopSimpleRequest<ShopListData>(
                        new RequestDefaultHandler<ShopListData>() {

                            @Override
                            public void onRequestFinish(
                                    ShopListData result) {
                                setRequestResult(
                                        result.getItemList(),
                                        result.getTotalCount());
                            }

                            @Override
                            public ShopListData processOriginData(
                                    JsonData jsonData) {
                                // The "result" field holds JSON text rather than an object, so it
                                // is parsed again, and its own "data" object is what ShopListData
                                // reads.
                                String result = jsonData.optJson("data").optString("result");
                                JsonData finalRet =
                                        JsonData.create(result).optJson("data");
                                ShopListData listResult =
                                        new ShopListData(
                                                finalRet);
                                return listResult;
                            }
                        });
        request.setData(SearchDataModel.buildMTopData(data)).setApiInfo(
                MtopApiInfo.WANKE_API_FOR_SEARCH).send();
    }
}
