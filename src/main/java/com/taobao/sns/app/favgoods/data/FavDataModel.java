/*
 * Builds the paged request parameters for the favorites list and passes responses to a
 * FavResultHandler; getInstance lazily creates one shared instance. The first page starts at
 * offset 0 with 10 items, and each following page moves the offset on by 10.
 */
package com.taobao.sns.app.favgoods.data;

import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ListDataModel;

import java.util.Map;

public class FavDataModel extends ListDataModel<FavResultHandler> {

    private static final int PAGE_SIZE = 10;

    private static FavDataModel sDataModel;

    private FavDataModel() {
        super(ApiInfo.API_FAV_LIST, new FavResultHandler());
    }

    public static FavDataModel getInstance() {
        if (sDataModel == null) {
            sDataModel = new FavDataModel();
        }
        return sDataModel;
    }

    @Override
    public void prepareFirstParams(Map<String, String> params) {
        params.put("s", "0");
        params.put("n", String.valueOf(PAGE_SIZE));
        params.put("src", "android");
    }

    @Override
    public void prepareNextParams(Map<String, String> params) {
        // Adds one page to the offset already in the map, so 0 becomes 10, then 20.
        int start = getIntValue(params.get("s"));
        start = start + PAGE_SIZE;
        params.put("s", String.valueOf(start));
    }
}
